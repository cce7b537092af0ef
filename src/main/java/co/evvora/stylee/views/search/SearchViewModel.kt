/*
 * Exposes follow/unfollow actions, follow status and click tracking for influencers by handing
 * each call to the repository passed into the constructor. No state is kept here, so the results
 * depend only on the repositories.
 */
package co.evvora.stylee.views.search

import androidx.lifecycle.ViewModel
import app.data.repository.AnalyticsTracker
import app.data.repository.UserInfluencerRepository
import app.data.repository.UserRepository
import co.evvora.data.entities.Influencer

class SearchViewModel(
    private val userInfluencerRepository: UserInfluencerRepository,
    private val userRepository: UserRepository,
    private val trackingRepository: AnalyticsTracker
) : ViewModel() {

    /**
     * Suspends, so callers must run it from a coroutine; true goes to follow and false to
     * unFollow.
     */
    suspend fun followInfluencer(follow: Boolean, influencer: Influencer) {
        if (follow) {
            userInfluencerRepository.follow(influencer)
        } else {
            userInfluencerRepository.unFollow(influencer)
        }
    }

    /**
     * Returns false without asking the repository when nobody is logged in, so a logged-out user
     * always sees an unfollowed influencer.
     */
    suspend fun isFollowing(influencerId: Long) =
        if (userRepository.isLoggedIn()) {
            userInfluencerRepository.isFollowed(influencerId)
        } else {
            false
        }

    fun trackInfluencerClick(influencer: Influencer) {
        trackingRepository.postClickInfluencer(influencer)
    }

}
