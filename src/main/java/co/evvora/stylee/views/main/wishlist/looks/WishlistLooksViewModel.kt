/*
 * Holds the looks screen state, starting at Loading. From creation it collects the repository's
 * post stream for as long as the view model lives and turns each emission into Display,
 * substituting an empty list while the user is not logged in. loadUserPosts starts a refresh whose
 * result reaches the screen only through that stream. It writes Error itself when the refresh
 * throws.
 */
package co.evvora.stylee.views.main.wishlist.looks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.AnalyticsTracker
import app.data.repository.UserPostRepository
import app.data.repository.UserRepository
import co.evvora.data.entities.HistoryItem
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class WishlistLooksViewModel(
    private val userPostRepository: UserPostRepository,
    private val userRepository: UserRepository,
    private val trackingRepository: AnalyticsTracker
) : ViewModel() {

    private val stateLiveData: MutableLiveData<UiState> = MutableLiveData(UiState.Loading)
    val state: LiveData<UiState>
        get() = stateLiveData

    init {
        viewModelScope.launch {
            userPostRepository.observeUserPosts().collect { posts ->
                if (!userRepository.isLoggedIn()) {
                    stateLiveData.value = UiState.Display(userPosts = emptyList())
                } else {
                    stateLiveData.value = UiState.Display(userPosts = posts)
                }
            }
        }
    }

    fun loadUserPosts() {
        viewModelScope.launch {
            if (!userRepository.isLoggedIn()) {
                stateLiveData.value = UiState.Display(userPosts = emptyList())
            } else {
                try {
                    // On success no state is set here; the collector in init delivers the new list
                    // if the stream emits.
                    userPostRepository.refreshUserPosts()
                } catch (exception: Exception) {
                    stateLiveData.value = UiState.Error
                }
            }
        }
    }

    fun onPostDetailOpened() {
        trackingRepository.wishlistLooksClickAdd()
    }

    fun onAddLookOpened() {
        trackingRepository.wishlistLooksClickHelp()
    }

    sealed class UiState {
        object Loading : UiState()
        data class Display(val userPosts: List<HistoryItem>) : UiState()
        object Error : UiState()
    }
}
