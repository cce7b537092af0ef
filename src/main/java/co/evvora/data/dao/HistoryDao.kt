/*
 * Writes UserPostEntity rows yet reads HistoryItem values, singly by id, as an observed Flow, or
 * clears everything.
 */
package co.evvora.data.dao

import co.evvora.data.entities.HistoryItem
import co.evvora.data.entities.UserPostEntity
import kotlinx.coroutines.flow.Flow

interface HistoryDao {

    suspend fun insertAll(histories: List<UserPostEntity>)

    suspend fun getById(id: Long): HistoryItem

    fun observeAll(): Flow<List<HistoryItem>>

    suspend fun deleteAll()

}
