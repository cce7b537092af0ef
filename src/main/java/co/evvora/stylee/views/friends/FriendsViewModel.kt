/*
 * Holds the friends screen state and loads it on request. The state starts as Idle, and the
 * activity reacts to Idle by calling loadData. loadData fetches the user, then the friends, and
 * publishes Display or Error. A collector started in init resets the state to Idle on each user
 * emission, so any user change brings a fresh load through the activity.
 */
package co.evvora.stylee.views.friends

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.AnalyticsTracker
import app.data.repository.FriendRepository
import app.data.repository.UserRepository
import co.evvora.data.entities.Friend
import co.evvora.data.entities.UserEntity
import co.evvora.stylee.R
import co.evvora.stylee.extensions.getAppString
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class FriendsViewModel(
    private val userRepository: UserRepository,
    private val friendRepository: FriendRepository,
    private val trackingRepository: AnalyticsTracker
) : ViewModel() {

    /**
     * Error carries the user when only the friends fetch failed, and null when getUser returned
     * none.
     */
    sealed class State {
        object Idle : State()
        data class Display(val user: UserEntity, val friends: List<Friend>) : State()
        data class Error(val user: UserEntity?, val message: String) : State()
    }

    private val state = MutableLiveData<State>(State.Idle)
    val stateData:LiveData<State>
        get() = state

    init {
        // Every user update sends the screen back to Idle, which reloads the data
        viewModelScope.launch {
            userRepository.observeUser().collect {
                state.value = State.Idle
            }
        }
    }

    fun loadData() {
        viewModelScope.launch {
            val user = userRepository.getUser()
            if (user == null) {
                state.value = State.Error(null, getAppString(R.string.friends_error_not_connected))
            } else {
                // Any exception from getFriends becomes an Error with the refresh message; the
                // user fetch sits outside this try.
                try {
                    val friends = friendRepository.getFriends()
                    state.value = State.Display(user, friends)
                } catch (e: Exception) {
                    state.value = State.Error(user, getAppString(R.string.friends_error_refresh_friends))
                }
            }
        }
    }

    fun trackInviteShared() {
        trackingRepository.inviteClickShare()
    }
}
