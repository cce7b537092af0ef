/*
 * UserInfluencerEntity store: insert, plus lookup and delete by id; lookup may return null.
 */
package co.evvora.data.dao

import co.evvora.data.entities.UserInfluencerEntity

interface UserInfluencerDao {

    suspend fun insert(userInfluencer: UserInfluencerEntity)

    suspend fun getById(id: Long): UserInfluencerEntity?

    suspend fun deleteById(id: Long)

}
