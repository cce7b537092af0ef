/*
 * Tracks followed influencers in local tables and mirrors follow and unfollow changes to the API.
 * Writes update the local row first, then the server, on the IO dispatcher; reads use only the
 * local DAOs.
 */
package app.data.repository

import app.api.ApiService
import co.evvora.data.dao.InfluencerDao
import co.evvora.data.dao.UserInfluencerDao
import co.evvora.data.dto.request.UserInfluencerRequestDto
import co.evvora.data.entities.Influencer
import co.evvora.data.entities.UserInfluencerEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

interface UserInfluencerRepository {

    fun observeInfluencers(): Flow<List<Influencer>>

    suspend fun follow(influencer: Influencer)

    suspend fun unFollow(influencer: Influencer)

    suspend fun getInfluencers(): List<Influencer>

    suspend fun isFollowed(id: Long): Boolean

    class Impl(
        private val apiService: ApiService,
        private val userInfluencerDao: UserInfluencerDao,
        private val influencerDao: InfluencerDao
    ) : UserInfluencerRepository {

        override fun observeInfluencers() = influencerDao.getAllFlow()

        override suspend fun follow(influencer: Influencer) {
            withContext(Dispatchers.IO) {
                // The row is stored before the API call, so an exception from that call leaves it
                // saved locally.
                userInfluencerDao.insert(UserInfluencerEntity(influencer.id))
                apiService.addInfluencer(UserInfluencerRequestDto(influencer.id))
            }
        }

        override suspend fun unFollow(influencer: Influencer) {
            withContext(Dispatchers.IO) {
                // Same order as follow: the local row is deleted by id, then the server is told to
                // remove it.
                userInfluencerDao.deleteById(influencer.id)
                apiService.removeInfluencer(influencer.id)
            }
        }

        /**
         * Not wrapped in withContext, so this read runs on the caller's dispatcher.
         */
        override suspend fun getInfluencers(): List<Influencer> = influencerDao.getFollowed()

        override suspend fun isFollowed(id: Long): Boolean = withContext(Dispatchers.IO) {
            // Followed means a local row exists for the id; the API is not consulted.
            userInfluencerDao.getById(id) != null
        }
    }
}
