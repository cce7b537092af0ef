package co.evvora.data.dao

import co.evvora.data.entities.Color2

/**
 * Color storage for Color2 entries; getAll returns them sorted by picture URL.
 */
interface ColorDao {

    suspend fun insertAll(colors: List<Color2>)

    suspend fun getAll(): List<Color2>
}
