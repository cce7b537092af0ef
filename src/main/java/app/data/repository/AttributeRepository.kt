/*
 * Keeps local lists of styles, colors, type categories, types, brands, vendors, trends and
 * influencers, and fills them from a single API call. Each reader runs its DAO query on
 * Dispatchers.IO and returns the result as is, so callers need not switch threads themselves.
 * hasData checks only the trend table to tell whether stored data exists.
 */
package app.data.repository

import app.api.ApiService
import co.evvora.data.dao.BrandDao
import co.evvora.data.dao.CategoryDao
import co.evvora.data.dao.ColorDao
import co.evvora.data.dao.InfluencerDao
import co.evvora.data.dao.StyleDao
import co.evvora.data.dao.TrendDao
import co.evvora.data.dao.TypeDao
import co.evvora.data.dao.VendorDao
import co.evvora.data.entities.Brand
import co.evvora.data.entities.Color
import co.evvora.data.entities.Influencer
import co.evvora.data.entities.StyleEntity
import co.evvora.data.entities.TrendEntity
import co.evvora.data.entities.TypeCategoryEntity
import co.evvora.data.entities.TypeEntity
import co.evvora.data.entities.Vendor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Read and refresh contract for the attribute lists; Impl below is the version backed by the DAOs
 * and ApiService.
 */
interface AttributeRepository {

    suspend fun getColors(): List<Color>
    suspend fun hasData(): Boolean
    suspend fun getInfluencersFavFirst(): List<Influencer>
    suspend fun refreshAttributes()
    suspend fun getTypeCategories(): List<TypeCategoryEntity>
    suspend fun getInfluencers(username: String): List<Influencer>
    suspend fun getTypes(): List<TypeEntity>
    suspend fun getTrends(): List<TrendEntity>
    suspend fun getStyles(): List<StyleEntity>
    suspend fun getBrands(): List<Brand>

    /**
     * Holds one DAO per list plus the API service and keeps no cache of its own, so each call goes
     * to the database.
     */
    class Impl(
        private val apiService: ApiService,
        private val styleDao: StyleDao,
        private val colorDao: ColorDao,
        private val typeCategoryDao: CategoryDao,
        private val typeDao: TypeDao,
        private val brandDao: BrandDao,
        private val vendorDao: VendorDao,
        private val trendDao: TrendDao,
        private val influencerDao: InfluencerDao
    ) : AttributeRepository {

        override suspend fun getColors(): List<Color> = withContext(Dispatchers.IO) {
            colorDao.getAll()
        }

        // Loads every trend just to test emptiness, so an empty trend table reads as no data even
        // if the other tables have rows.
        override suspend fun hasData(): Boolean {
            return withContext(Dispatchers.IO) {
                trendDao.getAll()
            }.isNotEmpty()
        }

        // Runs the same query as getInfluencers with an empty username; any ordering comes from
        // influencerDao.getAll, not from this method.
        override suspend fun getInfluencersFavFirst(): List<Influencer> =
            withContext(Dispatchers.IO) {
                influencerDao.getAll()
            }
        
        // Only the network call is moved to Dispatchers.IO; the inserts in the also block run in
        // the caller's context. If the API call throws, no insert runs. The inserts run one after
        // another and are not wrapped in a transaction here, so an insert that throws partway
        // leaves the earlier tables updated.
        override suspend fun refreshAttributes() {
            withContext(Dispatchers.IO) {
                apiService.getAttributes()
            }.also { entity ->
                styleDao.insertAll(entity.styles.map { StyleEntity(it) })
                colorDao.insertAll(entity.colors.map { Color(it) })
                typeCategoryDao.insertAll(entity.typeCategories.map { TypeCategoryEntity(it) })
                typeDao.insert(entity.types.map { TypeEntity(it) })
                brandDao.insertAll(entity.brands.map { Brand(it) })
                vendorDao.insertAll(entity.vendors.map { Vendor(it) })
                trendDao.insertAll(entity.trends.map { TrendEntity(it) })
                influencerDao.insertAll(entity.influencers.map { Influencer(it) })
            }
        }
        
        override suspend fun getTypeCategories(): List<TypeCategoryEntity> =
            withContext(Dispatchers.IO) {
                typeCategoryDao.getAll()
            }

        override suspend fun getInfluencers(username: String): List<Influencer> =
            withContext(Dispatchers.IO) {
                // Only an exactly empty string returns everything; a lone space becomes the
                // pattern "% %". For example "ann" is searched as "%ann%".
                if (username.isEmpty()) {
                    influencerDao.getAll()
                } else {
                    // LIKE pattern matching the text anywhere in the username
                    influencerDao.searchByUsername("%$username%")
                }
            }

        override suspend fun getTypes(): List<TypeEntity> =
            withContext(Dispatchers.IO) {
                typeDao.getAll()
            }
        
        override suspend fun getTrends(): List<TrendEntity> =
            withContext(Dispatchers.IO) {
                trendDao.getAll()
            }

        override suspend fun getStyles(): List<StyleEntity> =
            withContext(Dispatchers.IO) {
                styleDao.getAll()
            }

        override suspend fun getBrands(): List<Brand> =
            withContext(Dispatchers.IO) {
                brandDao.getAll()
            }
    }
}
