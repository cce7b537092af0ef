/*
 * Suspending StyleEntity store: insert a list, read all back.
 */
package co.evvora.data.dao

import co.evvora.data.entities.StyleEntity

interface StyleDao {
    suspend fun insertAll(styles: List<StyleEntity>)

    suspend fun getAll(): List<StyleEntity>
}
