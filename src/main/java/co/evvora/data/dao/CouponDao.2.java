package co.evvora.data.dao;

import co.evvora.data.entities.Coupon;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CouponDao {
    /**
     * Rows whose id is already stored are replaced rather than duplicated, so this also serves as
     * an update.
     */
    Object insertAll(List<Coupon> coupons, Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<Coupon>> continuation);

    /**
     * Only coupons whose end_date is still in the future are returned, in no guaranteed order.
     */
    Object getByVendorId(long vendorId, Continuation<? super List<Coupon>> continuation);

}
