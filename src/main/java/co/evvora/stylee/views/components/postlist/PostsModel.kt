/*
 * Groups a list of posts with a page number and a more flag, all vars that can be changed in
 * place.
 */
package co.evvora.stylee.views.components.postlist

import co.evvora.data.entities.Post

data class PostsModel(
    var posts: List<Post>,
    var page: Int,
    var more: Boolean
)
