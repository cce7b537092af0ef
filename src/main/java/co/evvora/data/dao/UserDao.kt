/*
 * UserEntity store; reads are nullable, so callers must handle having no stored user.
 */
package co.evvora.data.dao

import co.evvora.data.entities.UserEntity
import kotlinx.coroutines.flow.Flow

interface UserDao {

    suspend fun insert(user: UserEntity)

    suspend fun getUser(): UserEntity?

    fun observeUser(): Flow<UserEntity?>

    suspend fun deleteAll()

}
