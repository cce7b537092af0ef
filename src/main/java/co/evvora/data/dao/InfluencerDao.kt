/*
 * Influencer store: suspending bulk insert and lookups (all, by username, followed), while
 * getAllFlow returns a Flow rather than suspending.
 */
package co.evvora.data.dao

import co.evvora.data.entities.Influencer
import kotlinx.coroutines.flow.Flow

interface InfluencerDao {
    suspend fun insertAll(influencers: List<Influencer>)

    suspend fun getAll(): List<Influencer>

    // Influencers joined with user_influencer, observed as a flow.
    fun getAllFlow(): Flow<List<Influencer>>

    suspend fun searchByUsername(username: String): List<Influencer>

    suspend fun getFollowed(): List<Influencer>
}
