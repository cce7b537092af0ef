/*
 * Loads pages of posts into observable list state and passes likes, follows and analytics events
 * to repositories. The filter set is fixed at construction. When any filter list is non-empty,
 * posts come from a search call; otherwise they come from a listing keyed by style id and tag.
 * loadPosts is the only code that changes state: reload starts over at page 0 and replaces the
 * model, while loadNextPage appends the following page to the current Display model. A failed load
 * becomes Error when nothing is displayed, or an error code attached to the existing Display
 * otherwise. Per-post and per-influencer LiveData are built from repository flows tied to the view
 * model's scope.
 */
package co.evvora.stylee.views.components.postlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import co.evvora.data.entities.Influencer
import co.evvora.data.helpers.Logger

import app.data.repository.AnalyticsTracker
import app.data.repository.PostRepository
import app.data.repository.UserInfluencerRepository
import app.data.repository.UserRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import java.io.IOException

class PostsListViewModel(
        private val styleId: Long?,
        private val tag: String?,
        private val colors: List<Long>,
        private val types: List<Long>,
        private val brands: List<Long>,
        private val vendors: List<Long>,
        private val styles: List<Long>,
        private val influencers: List<Long>,
        private val tags: List<String>,
        private val userRepository: UserRepository,
        private val postRepository: PostRepository,
        private val trackingRepository: AnalyticsTracker,
        private val userInfluencerRepository: UserInfluencerRepository
) : ViewModel() {

    /**
     * Screen states: EmptyState before the first result arrives, Error when nothing can be shown,
     * and Display with the accumulated posts plus an error code that stays 0 unless a later page
     * failed.
     */
    sealed class PostsListState {
        object EmptyState : PostsListState()
        data class Error(val error: Int) : PostsListState()
        data class Display(val model: PostsModel, val error: Int = 0) : PostsListState()
    }

    /**
     * Starts at EmptyState, so loadNextPage does nothing until a first load has produced Display.
     */
    private val mutableState = MutableLiveData<PostsListState>(PostsListState.EmptyState)
    val state: LiveData<PostsListState>
        get() = mutableState

    private fun trackSearch(colors: List<Long>, types: List<Long>, brands: List<Long>, vendors: List<Long>,
                             styles: List<Long>, tags: List<String>, influencers: List<Long>) {
        trackingRepository.search(influencers, tags, styles, brands, colors, types, vendors)
    }

    /** The next page's load; while it runs, further next-page calls are dropped. */
    private var nextPageJob: Job? = null

    /**
     * Returns the launched Job so loadNextPage can keep it and drop overlapping requests; reload
     * discards the returned Job.
     */
    private fun loadPosts(page: Int) =
        viewModelScope.launch {
            try {
                val entities = if (hasAnyFilter()) {
                    // Search analytics are sent only for the first page, so paging through the
                    // results records the search once.
                    if (page == 0) {
                        trackSearch(colors, types, brands, vendors, styles, tags, influencers)
                    }
                    postRepository.searchPosts(page, colors, types, brands, vendors, styles, tags, influencers)
                } else {
                    postRepository.getPosts(page, styleId, tag)
                }

                val currentState = state.value
                // Page 0 always builds a fresh model, discarding earlier posts. Later pages change
                // the existing model in place and wrap it in a new Display, which also resets the
                // error to 0 after an earlier failed page.
                if (currentState is PostsListState.Display && page != 0) {
                    val model = currentState.model
                    model.page = page
                    model.posts += entities.result
                    model.more = entities.more

                    mutableState.value = PostsListState.Display(model)
                } else {
                    val model = PostsModel(entities.result, page, entities.more)
                    mutableState.value = PostsListState.Display(model)
                }
            } catch (exception: Exception) {
                // Error codes: 1 for network failures, 2 for any other failure
                if (page == 0) {
                    mutableState.value = if (exception is IOException) {
                        PostsListState.Error(1)
                    } else {
                        PostsListState.Error(2)
                    }
                } else {
                    val currentState = state.value
                    // Keeps the posts already shown and only attaches the code, so a failed next
                    // page leaves the list visible.
                    if (currentState is PostsListState.Display) {
                        mutableState.value = if (exception is IOException) {
                            PostsListState.Display(currentState.model, 1)
                        } else {
                            PostsListState.Display(currentState.model, 2)
                        }
                    } else {
                        mutableState.value = if (exception is IOException) {
                            PostsListState.Error(1)
                        } else {
                            PostsListState.Error(2)
                        }
                    }
                }
                Logger.logError("PostsListViewModel : getPosts exception", exception)
            }
        }

    fun loadNextPage() {
        val currentState = state.value
        if (currentState is PostsListState.Display) {
            // The next page is requested only while the last response reported more and no next
            // page is loading. For example, page 2 leads to a request for page 3.
            if (currentState.model.more && nextPageJob?.isActive != true)
                nextPageJob = loadPosts(currentState.model.page + 1)
        } else {
            Logger.logWarning("getNextPosts : Cannot refresh current style without state Display")
        }
    }

    fun reload() {
        loadPosts(0)
    }

    /**
     * True when at least one of the seven filter lists is non-empty, which makes loadPosts use
     * search instead of the style/tag listing. styleId and tag play no part in this check.
     */
    fun hasAnyFilter(): Boolean = colors.isNotEmpty()
            || types.isNotEmpty()
            || brands.isNotEmpty()
            || vendors.isNotEmpty()
            || styles.isNotEmpty()
            || influencers.isNotEmpty()
            || tags.isNotEmpty()

    /**
     * Narrower than hasAnyFilter: only colors, types, brands and vendors count, so styles,
     * influencers or tags alone give false.
     */
    fun hasAttributeFilter(): Boolean = colors.isNotEmpty() || types.isNotEmpty() || brands.isNotEmpty() || vendors.isNotEmpty()

    /**
     * Emits true or false on each emission of the followed-influencer list, depending on whether
     * the id appears in it.
     */
    fun getFollowedState(influencerId: Long): LiveData<Boolean> {
        return userInfluencerRepository.observeInfluencers()
                .map { list -> list.any { influencer -> influencer.id == influencerId } }
                .asLiveData(viewModelScope.coroutineContext)
    }

    /**
     * The filter drops list emissions that lack this post, so the LiveData holds no value until a
     * like for it exists; from then on it carries that like's awesomeness.
     */
    fun getUserLike(postId: Long): LiveData<Int> {
        return postRepository.observeLikes()
                .filter { list -> list.any { postLike -> postLike.idPost == postId } }
                .map { list -> list.find { postLike -> postLike.idPost == postId }?.awesomeness ?: 0 }
                .asLiveData(viewModelScope.coroutineContext)
    }

    /**
     * Suspends until the repository follow or unfollow call returns, so the caller must run it in
     * a coroutine.
     */
    suspend fun setFollow(follow: Boolean, influencer: Influencer) {
        if (follow) {
            userInfluencerRepository.follow(influencer)
        } else {
            userInfluencerRepository.unFollow(influencer)
        }
    }

    /**
     * The save runs in viewModelScope, returns nothing to the caller, and is cancelled if the view
     * model is cleared.
     */
    fun saveLike(postId: Long, like: Int) {
        viewModelScope.launch {
            postRepository.saveLike(postId, like)
        }
    }

    fun isSlideProductSeen(): Boolean = trackingRepository.isSlideProductSeen()

    fun trackLike(postId: Long, like: Int) = trackingRepository.postClickLike(postId, like)

    fun trackInfluencerClick(influencer: Influencer) = trackingRepository.postClickInfluencer(influencer)

    /**
     * buttonClick selects which of the two photo click events is recorded.
     */
    fun trackPhotoClick(postId: Long, buttonClick: Boolean) {
        if (buttonClick) {
            trackingRepository.postClickPhotoButton(postId)
        } else {
            trackingRepository.postClickPhoto(postId)
        }
    }

    /**
     * Logged-out users count as following no one, and the influencer repository is not queried for
     * them.
     */
    suspend fun isFollowed(influencerId: Long): Boolean {
        return if (userRepository.isLoggedIn()) {
            userInfluencerRepository.isFollowed(influencerId)
        } else {
            false
        }
    }

    fun trackPhotoZoom(postId: Long) = trackingRepository.postZoomPhoto(postId)

    fun trackProductSlide() = trackingRepository.postSlideProduct()
}
