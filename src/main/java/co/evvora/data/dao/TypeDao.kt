/*
 * Stores TypeEntity rows through insert, which takes a whole list.
 */
package co.evvora.data.dao

import co.evvora.data.entities.TypeEntity

/**
 * Both methods suspend.
 */
interface TypeDao {

    suspend fun insert(types: List<TypeEntity>)

    suspend fun getAll(): List<TypeEntity>

}
