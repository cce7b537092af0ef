package co.evvora.data.dao;

import co.evvora.data.entities.Coupon;

import java.util.List;

import kotlin.p;
import kotlin.s.d_2;

/**
 * Coupon storage; getByVendorId takes a vendor id along with the continuation.
 */
public interface CouponDao {

    Object insertAll(List<Coupon> coupons, d_2<? super p> continuation);

    Object getAll(d_2<? super List<Coupon>> continuation);

    Object getByVendorId(long vendorId, d_2<? super List<Coupon>> continuation);
}
