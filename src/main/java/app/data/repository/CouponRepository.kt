/*
 * Keeps a local coupon store in step with the server. refreshCoupons fetches vendors with their
 * coupons from ApiService, flattens them into Coupon rows tagged with each vendor's id, and writes
 * them through CouponDao. The two read methods query VendorDao and CouponDao. Every method runs
 * its work on the IO dispatcher, so callers may invoke them from the main thread.
 */
package app.data.repository

import app.api.ApiService
import co.evvora.data.dao.CouponDao
import co.evvora.data.dao.VendorDao
import co.evvora.data.entities.Coupon
import co.evvora.data.entities.VendorWithCoupons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface CouponRepository {
    suspend fun refreshCoupons()
    suspend fun getVendorsWithCoupons(): List<VendorWithCoupons>
    suspend fun getCoupons(vendorId: Long): List<Coupon>

    class CouponRepositoryImpl(
        private val apiService: ApiService,
        private val vendorDao: VendorDao,
        private val couponDao: CouponDao
    ) : CouponRepository {

        override suspend fun refreshCoupons(): Unit = withContext(Dispatchers.IO) {
            val vendors = apiService.getCoupons()
            // Each coupon is linked to the vendor it was listed under
            val allCoupons = vendors.flatMap { vendor ->
                vendor.coupons.map { Coupon(it, vendor.vendorId) }
            }
            // The whole flattened list is written in one call. How rows already stored are treated
            // is decided by CouponDao.
            couponDao.insertAll(allCoupons)
        }

        override suspend fun getVendorsWithCoupons(): List<VendorWithCoupons> =
            withContext(Dispatchers.IO) {
                vendorDao.getAll()
            }

        override suspend fun getCoupons(vendorId: Long): List<Coupon> =
            withContext(Dispatchers.IO) {
                couponDao.getByVendorId(vendorId)
            }
    }
}
