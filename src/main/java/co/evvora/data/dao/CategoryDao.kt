package co.evvora.data.dao

import co.evvora.data.entities.TypeCategoryEntity

/**
 * Each method is a Kotlin suspend function seen from Java. It returns Object, and the result is
 * delivered through the Continuation.
 */
interface CategoryDao {
    suspend fun insertAll(typeCategories: List<TypeCategoryEntity>)

    suspend fun getAll(): List<TypeCategoryEntity>
}
