package co.evvora.stylee.views.components.like

import androidx.lifecycle.LiveData

/**
 * What a LikeView needs from its host: the user's current rating of a post (0 for none) and where
 * a new rating goes.
 */
interface LikeInterface {
    fun observeLikes(postId: Long): LiveData<Int>

    fun onPostLiked(postId: Long, like: Int)
}
