package co.evvora.data.dao

import co.evvora.data.entities.Brand

/**
 * Brand storage; both methods suspend.
 */
interface BrandDao {

    suspend fun insertAll(brands: List<Brand>)

    suspend fun getAll(): List<Brand>
}
