/*
 * Fetches product lists from the API service and attaches each item's vendor coupon data to build
 * Product objects. Both methods follow the same path: switch to the IO dispatcher, make the
 * network call, then query the coupon DAO for every returned item.
 */
package app.data.repository

import app.api.ApiService
import co.evvora.data.dao.CouponDao
import co.evvora.data.entities.Product
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

interface ProductRepository {

    suspend fun getSimilarProductsForProduct(productId: Long): List<Product>
    suspend fun getSimilarProductsForPost(postId: Long): List<Product>

    class Impl(
        private val apiService: ApiService,
        private val couponDao: CouponDao
    ) : ProductRepository {

        override suspend fun getSimilarProductsForProduct(productId: Long): List<Product> {
            return withContext(Dispatchers.IO) {
                // The coupon DAO is queried once per item, so a list of 10 items makes 10 lookups,
                // all on the IO dispatcher.
                apiService.getProductById(productId).map {
                    Product(it, couponDao.getByVendorId(it.vendorId))
                }
            }
        }

        override suspend fun getSimilarProductsForPost(postId: Long): List<Product> {
            return withContext(Dispatchers.IO) {
                apiService.getProductsForPost(postId).map {
                    Product(it, couponDao.getByVendorId(it.vendorId))
                }
            }
        }
    }
}
