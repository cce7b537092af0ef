package co.evvora.data.dao

import co.evvora.data.entities.Color

/**
 * Color storage for Color entries; getAll returns them sorted by picture URL.
 */
interface ColorDao {

    suspend fun insertAll(colors: List<Color>)

    suspend fun getAll(): List<Color>
}
