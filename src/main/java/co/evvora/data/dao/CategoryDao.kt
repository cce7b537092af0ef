/*
 * Takes TypeCategoryEntity rows a list at a time, and getAll returns them as a list.
 */
package co.evvora.data.dao

import co.evvora.data.entities.TypeCategoryEntity

/**
 * Each method suspends.
 */
interface CategoryDao {
    suspend fun insertAll(typeCategories: List<TypeCategoryEntity>)

    suspend fun getAll(): List<TypeCategoryEntity>
}
