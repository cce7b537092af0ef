package co.evvora.stylee.views.components.follow

import androidx.lifecycle.LiveData

/**
 * Hands an influencer view the follow state it shows: true while the signed-in user follows the
 * influencer.
 */
interface FollowInterface {
    fun isFollowing(influencerId: Long): LiveData<Boolean>
}
