/*
 * TrendEntity store with two suspending calls: bulk insert, full read.
 */
package co.evvora.data.dao

import co.evvora.data.entities.TrendEntity

interface TrendDao {
    suspend fun insertAll(trends: List<TrendEntity>)

    suspend fun getAll(): List<TrendEntity>
}
