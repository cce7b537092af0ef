/*
 * Collects the user stream and, on the first emission or when the user changes, fetches
 * influencers and styles and publishes them together in postsInit, with the influencer tab shown
 * only for a non-null user. influencers streams influencer updates on the IO dispatcher.
 * trackStyleClick turns a chip position back into a style and reports it to analytics.
 */
package co.evvora.stylee.views.main.posts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.data.repository.AnalyticsTracker
import app.data.repository.AttributeRepository
import app.data.repository.UserInfluencerRepository
import app.data.repository.UserRepository
import co.evvora.data.entities.Influencer
import co.evvora.data.entities.StyleEntity
import co.evvora.data.entities.UserEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class PostsViewModel(
    private val userRepository: UserRepository,
    private val attributeRepository: AttributeRepository,
    private val trackingRepository: AnalyticsTracker,
    private val userInfluencerRepository: UserInfluencerRepository
) : ViewModel() {

    val postsInit = MutableLiveData<PostsInitModel>()

    data class PostsInitModel(val styles: List<StyleEntity>, val influencers: List<Influencer>, val hasInfluencerTab: Boolean)

    private var currentUser: UserEntity? = null

    init {
        viewModelScope.launch {
            userRepository.observeUser().collect { user ->
                if (currentUser != null && currentUser == user) {
                    currentUser = user
                } else {
                    val influencers = userInfluencerRepository.getInfluencers()
                    val styles = loadStyles()

                    // This assignment is safe because viewModelScope runs on the main thread.
                    postsInit.value = PostsInitModel(styles, influencers, user != null)

                    currentUser = user
                }
            }
        }
    }

    /**
     * Each read builds a new LiveData, so callers should observe one instance instead of reading
     * the property again.
     */
    val influencers: LiveData<List<Influencer>>
        get() = userInfluencerRepository.observeInfluencers().asLiveData(Dispatchers.IO)

    private suspend fun loadStyles(): List<StyleEntity> = attributeRepository.getStyles()

    /**
     * The flag and styles must match the last postsInit values so that positions line up. A
     * position past the styles throws inside the coroutine.
     */
    fun trackStyleClick(hasInfluencerTab: Boolean, styles: List<StyleEntity>, position: Int) {
        viewModelScope.launch {
            // Position counts the fixed chips ahead of styles. With the influencer tab, 0 is All (id 0)
            // and 1 is my Muses (id -1), so position 3 is styles[1]. Without it, only All comes first,
            // so position 3 is styles[2].
            val style = when {
                hasInfluencerTab -> {
                    when (position) {
                        // The ids 0 and -1 match the ids that StyleView treats as the built-in All
                        // and my Muses chips.
                        0 -> StyleEntity(0L, "All", "")
                        1 -> StyleEntity(-1L, "my Muses", "")
                        else -> styles[position -2]
                    }
                }
                else -> {
                    when (position) {
                        0 -> StyleEntity(0L, "All", "")
                        else -> styles[position -1]
                    }
                }
            }

            trackingRepository.postStyleClick(style)
        }
    }
}
