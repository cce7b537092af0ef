/*
 * Suspending Coupon store: bulk insert, full read, and lookup by vendor id.
 */
package co.evvora.data.dao

import co.evvora.data.entities.Coupon

/**
 * Coupon storage.
 */
interface CouponDao {
    suspend fun insertAll(coupons: List<Coupon>)

    suspend fun getAll(): List<Coupon>

    suspend fun getByVendorId(vendorId: Long): List<Coupon>

}
