/*
 * Holds one wish item decoded from a JSON response, mapping snake_case keys to properties; only
 * price has a default, 0.0, and only storeUrl may be null.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WishResponseDto(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String,
    @Json(name = "vendor_id") val vendorId: Long,
    @Json(name = "vendor_name") val vendorName: String,
    @Json(name = "price") val price: Double = 0.0,
    @Json(name = "currency") val currency: String,
    @Json(name = "store_url") val storeUrl: String?,
    @Json(name = "image_url") val imageUrl: String,
    @Json(name = "wish_date") val wishDate: Long,
    @Json(name = "cashback") val cashback: Boolean,
)
