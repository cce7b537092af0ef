/*
 * Turns a shared link or a chosen post into one UI state, held in LiveData that the screen
 * observes. getDataFromUrl first initializes global data, then checks the link, fetches the post
 * and posts Loaded, NotFound or InvalidUrl. sendData submits a post, refreshes the user's posts
 * and posts Sent or SendFailed. Both run in viewModelScope, so their work is cancelled when the
 * ViewModel is cleared. The two track methods only forward to the analytics tracker and never
 * change state.
 */
package co.evvora.stylee.views.post_sharing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.AnalyticsTracker
import app.data.repository.InitRepository
import app.data.repository.UserPostRepository
import app.data.repository.UserRepository
import co.evvora.data.entities.InstaPost
import kotlinx.coroutines.launch

class PostSharingViewModel(
    private val initRepository: InitRepository,
    private val userPostRepository: UserPostRepository,
    private val userRepository: UserRepository,
    private val trackingRepository: AnalyticsTracker
) : ViewModel() {

    sealed class UiState {
        object Idle : UiState()
        data class Loaded(
            val post: InstaPost
        ) : UiState()

        object NotFound : UiState()
        object InvalidUrl : UiState()
        object Sent : UiState()
        object SendFailed : UiState()
    }

    /**
     * Starts as Idle, so a new observer gets Idle until a call finishes. It is only written from
     * viewModelScope coroutines, which run on the main thread, as setting value requires.
     */
    private val state = MutableLiveData<UiState>(UiState.Idle)

    fun getDataFromUrl(url: String) {
        viewModelScope.launch {
            try {
                // This runs before the URL check, so if initialization throws, even a
                // non-Instagram link ends as NotFound rather than InvalidUrl.
                initRepository.initGlobalDataAndCheckUserState()
                if (userPostRepository.isInstagramPostUrl(url)) {
                    val post: InstaPost? = userPostRepository.getUserPostFromInstagram(url)

                    if (post != null) {
                        state.value = UiState.Loaded(post)
                    } else {
                        state.value = UiState.NotFound
                    }

                } else {
                    state.value = UiState.InvalidUrl
                }
            } catch (e: Exception) {
                // Every exception, whether from initialization, the URL check or the fetch, is
                // reported as NotFound.
                state.value = UiState.NotFound
            }
        }
    }

    fun sendData(instaPost: InstaPost) {
        viewModelScope.launch {
            try {
                // The tracker gets the user id only when both the user and its userId are
                // non-null, and this happens before the post is sent.
                userRepository.getUser()?.userId?.let { trackingRepository.setUserId(it) }
                userPostRepository.sendUserPost(instaPost)
                // If sending succeeds but this refresh throws, the state still becomes SendFailed.
                userPostRepository.refreshUserPosts()
                state.value = UiState.Sent
            } catch (e: Exception) {
                state.value = UiState.SendFailed
            }
        }
    }

    /**
     * Exposes the state as read-only LiveData, so only this ViewModel can change it.
     */
    fun getState(): LiveData<UiState> {
        return state
    }

    fun trackPost(instaPost: InstaPost) {
        trackingRepository.instaSharingPost(instaPost.url, instaPost.instagramUserId)
    }

    fun trackPostDisplayed() {
        trackingRepository.instaSharingPostDisplayed()
    }
}
