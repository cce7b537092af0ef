/*
 * Holds a vendor and its coupons decoded from JSON; all five fields, including the coupon list,
 * are required and non-null.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponVendorResponseDto(
    @Json(name = "vendor_id") val vendorId: Long,
    @Json(name = "vendor_name") val vendorName: String,
    @Json(name = "vendor_url") val vendorUrl: String,
    @Json(name = "picture_url") val pictureUrl: String,
    @Json(name = "coupons") val coupons: List<CouponResponseDto>
)
