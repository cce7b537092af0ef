/*
 * Holds one product record read from JSON, with @Json giving each property's key. Only price has a
 * default, so it is the only key that may be absent. storeUrl, idPost and postProductId may be
 * null but still have no default.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductResponseDto(
    @Json(name = "id")
    val id: Long,
    @Json(name = "name")
    val name: String,
    @Json(name = "vendor_id")
    val vendorId: Long,
    @Json(name = "vendor_name")
    val vendorName: String,
    @Json(name = "price")
    val price: Double = 0.0,
    @Json(name = "currency")
    val currency: String,
    @Json(name = "store_url")
    val storeUrl: String?,
    @Json(name = "image_url")
    val imageUrl: String,
    @Json(name = "id_post")
    val idPost: Long?,
    @Json(name = "post_product_id")
    val postProductId: Long?,
    @Json(name = "cashback")
    val cashback: Boolean
)
