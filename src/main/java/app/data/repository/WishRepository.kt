/*
 * Keeps a wishlist in step between a local database and a remote API, running each blocking call
 * on the IO dispatcher. Wishing or unwishing writes the local store first and then calls the
 * server, so observers of the local flow see the change before the network responds. Refreshing
 * pulls the server list, tags each item with a local coupon count and saves it, while reads come
 * only from the local store.
 */
package app.data.repository

import app.api.ApiService
import co.evvora.data.dao.CouponDao
import co.evvora.data.dao.WishDao
import co.evvora.data.dto.request.WishlistRequestDto
import co.evvora.data.entities.Product
import co.evvora.data.entities.Wish
import co.evvora.data.local.KeyValueStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

interface WishRepository {

    class Impl(
        private val apiService: ApiService,
        private val wishDao: WishDao,
        private val couponDao: CouponDao,
        private val globalPreferences: KeyValueStore
    ) : WishRepository {

        override suspend fun wish(isWished: Boolean, product: Product, tag: String) {
            withContext(Dispatchers.IO) {

                if (isWished.not()) {
                    wishDao.deleteById(product.id)
                    // If this remote call throws, the local row stays deleted and the exception
                    // reaches the caller.
                    apiService.removeFromWishlist(product.id)
                } else {
                    // Bumps a stored counter under a fixed key on each add, never on removal.
                    globalPreferences.increment("XGFFJUSVMHEWVREWTSDVJSKSFYTMPDJC")
                    wishDao.insert(Wish(product))
                    apiService.addToWishlist(WishlistRequestDto(product.id))
                }

            }
        }

        override suspend fun refreshWishlist(): List<Wish> {
            return withContext(Dispatchers.IO) {
                apiService.getWishlist().map {
                    // Counts the coupons already stored locally for the item's vendor, so a vendor
                    // with three saved coupons gives 3 and one with none gives 0.
                    val couponCount = couponDao.getByVendorId(it.vendorId).size
                    Wish(it, couponCount)
                }.also {
                    wishDao.insertAll(it)
                }
            }
        }

        override suspend fun unWish(wish: Wish) {
            withContext(Dispatchers.IO) {
                wishDao.deleteById(wish.id)
                apiService.removeFromWishlist(wish.id)
            }
        }

        override suspend fun clearWishlistStore() {
            withContext(Dispatchers.IO) {
                // Clears only the local rows, leaving the server wishlist untouched.
                wishDao.deleteAll()
            }
        }

        override fun observeWishlist() = wishDao.observeAll()

        override suspend fun getWishlist(): List<Wish> {
            return withContext(Dispatchers.IO) {
                wishDao.getAll()
            }
        }
    }

    suspend fun wish(isWished: Boolean, product: Product, tag: String)

    suspend fun refreshWishlist(): List<Wish>

    suspend fun unWish(wish: Wish)

    suspend fun clearWishlistStore()

    fun observeWishlist(): Flow<List<Wish>>

    suspend fun getWishlist(): List<Wish>
}
