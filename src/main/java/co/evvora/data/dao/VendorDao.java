package co.evvora.data.dao;

import co.evvora.data.entities.Vendor;
import co.evvora.data.entities.VendorWithCoupons;

import java.util.List;

import kotlin.p;
import kotlin.s.d_2;

/**
 * Vendor storage; getAll yields VendorWithCoupons rows rather than plain Vendor rows.
 */
public interface VendorDao {

    Object insertAll(List<Vendor> vendors, d_2<? super p> continuation);

    Object getAll(d_2<? super List<VendorWithCoupons>> continuation);
}
