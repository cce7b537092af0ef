package co.evvora.data.dao

import co.evvora.data.entities.TypeEntity

/**
 * Both methods complete through the given continuation instead of returning their value.
 */
interface TypeDao {

    suspend fun insert(types: List<TypeEntity>)

    suspend fun getAll(): List<TypeEntity>

}
