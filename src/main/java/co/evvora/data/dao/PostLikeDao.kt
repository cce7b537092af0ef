package co.evvora.data.dao

import co.evvora.data.entities.PostLike
import kotlinx.coroutines.flow.Flow

interface PostLikeDao {
    suspend fun insertAll(postLikes: List<PostLike>)

    /**
     * Removes every row in post_like. Collectors of getAllFlow then receive an empty list.
     */
    suspend fun clearAll()

    fun getAllFlow(): Flow<List<PostLike>>

    // Removes the post's row, whatever its awesomeness.
    suspend fun delete(postLike: PostLike)
}
