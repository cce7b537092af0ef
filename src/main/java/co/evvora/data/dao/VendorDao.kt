/*
 * Inserts plain Vendor rows but reads them back as VendorWithCoupons.
 */
package co.evvora.data.dao

import co.evvora.data.entities.Vendor
import co.evvora.data.entities.VendorWithCoupons

interface VendorDao {

    suspend fun insertAll(vendors: List<Vendor>)

    suspend fun getAll(): List<VendorWithCoupons>
}
