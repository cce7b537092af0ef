/*
 * Moves user looks between the remote API and the local DAOs. Suspend methods switch to
 * Dispatchers.IO for network and DAO work. observeUserPosts hands out the DAO Flow directly, so
 * readers see whatever refreshUserPosts inserts. refreshUserPosts also reads CouponDao, so product
 * coupon counts reflect that table at refresh time. isInstagramPostUrl is a plain prefix test with
 * no network call.
 */
package app.data.repository

import app.api.ApiService
import co.evvora.data.dao.CouponDao
import co.evvora.data.dao.HistoryDao
import co.evvora.data.dao.UserPostProductDao
import co.evvora.data.dto.request.InstaPostRequestDto
import co.evvora.data.dto.request.UserPostRequestDto
import co.evvora.data.entities.HistoryItem
import co.evvora.data.entities.InstaPost
import co.evvora.data.entities.UserPostEntity
import co.evvora.data.entities.UserPostProduct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

interface UserPostRepository {
    suspend fun sendUserPost(instaPost: InstaPost)
    suspend fun getUserPostFromInstagram(url: String): InstaPost
    suspend fun clearUserPostStore()
    fun observeUserPosts(): Flow<List<HistoryItem>>
    suspend fun refreshUserPosts()
    suspend fun getUserPostById(id: Long): HistoryItem
    fun isInstagramPostUrl(url: String): Boolean

    class UserPostRepositoryImpl(
        private val apiService: ApiService,
        private val userPostDao: HistoryDao,
        private val userPostProductDao: UserPostProductDao,
        private val couponDao: CouponDao,
    ) : UserPostRepository {
        /**
         * Copies the InstaPost fields into UserPostRequestDto by position, so their order must
         * match the DTO constructor's parameters.
         */
        override suspend fun sendUserPost(instaPost: InstaPost) {
            return withContext(Dispatchers.IO) {
                apiService.addLook(
                    UserPostRequestDto(
                        instaPost.url,
                        instaPost.description,
                        instaPost.pictureUrl,
                        instaPost.pictureWidth,
                        instaPost.pictureHeight,
                        instaPost.instagramUserId,
                        instaPost.instagramUserName,
                        instaPost.instagramUserPictureUrl
                    )
                )
                // Discards the addLook result so the block yields Unit; nothing is stored locally.
                Unit
            }
        }

        override suspend fun getUserPostFromInstagram(url: String): InstaPost {
            return withContext(Dispatchers.IO) {
                // Asks the API to import the post at url and wraps the returned dto in an
                // InstaPost without saving it.
                InstaPost(dto = apiService.importInstaPost(InstaPostRequestDto(url = url)))
            }
        }

        override suspend fun clearUserPostStore() {
            withContext(Dispatchers.IO) {
                // Product rows go first, then the looks they point to through the look id.
                userPostProductDao.deleteAll()
                userPostDao.deleteAll()
            }
        }

        override fun observeUserPosts(): Flow<List<HistoryItem>> {
            // Returns the DAO Flow unchanged, with no dispatcher switch here.
            return userPostDao.observeAll()
        }

        override suspend fun refreshUserPosts() {
            withContext(Dispatchers.IO) {
                // Looks are inserted before their products, and nothing is deleted first.
                val result = apiService.getLooks()

                userPostDao.insertAll(result.map { UserPostEntity(it) })
                // Each product is stored with the number of coupons found for it and the id of its look
                userPostProductDao.insert(result.map { look ->
                    look.products.map { product ->
                        val couponCount = couponDao.getByVendorId(product.vendorId).size
                        // Example: a look with id 7 whose two products have vendors with 3 and 0
                        // coupons yields rows (p1, 3, 7) and (p2, 0, 7). CouponDao is queried once
                        // per product, and flatten merges every look's list into one insert call.
                        UserPostProduct(product, couponCount, look.id)
                    }
                }.flatten())
            }
        }

        override suspend fun getUserPostById(id: Long): HistoryItem {
            return withContext(Dispatchers.IO) {
                // The return type is a non-null HistoryItem, so a missing id is left to the DAO.
                userPostDao.getById(id)
            }
        }

        override fun isInstagramPostUrl(url: String): Boolean {
            // Matches only the exact scheme and host prefix; an http URL, a host without www, or
            // another path segment returns false.
            return url.startsWith("https://www.instagram.com/p/")
        }
    }

    companion object
}
