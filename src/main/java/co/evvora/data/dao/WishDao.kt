package co.evvora.data.dao

import co.evvora.data.entities.Wish
import kotlinx.coroutines.flow.Flow

/**
 * Wish storage; observeAll returns a stream, while the other methods suspend.
 */
interface WishDao {
    suspend fun insertAll(wishes: List<Wish>)

    suspend fun getAll(): List<Wish>

    suspend fun deleteAll()

    fun observeAll(): Flow<List<Wish>>

    suspend fun deleteById(wishId: Long)

    suspend fun insert(wish: Wish)
}
