/*
 * Holds a coupon's id, code and discount; the JSON "title" key is read into description.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductCouponResponseDto(
  @Json(name = "id") val id: Long,
  @Json(name = "code") val code: String,
  @Json(name = "discount") val discount: String,
  @Json(name = "title") val description: String
)
