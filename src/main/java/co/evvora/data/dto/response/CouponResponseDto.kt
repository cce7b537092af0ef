/*
 * Holds one coupon decoded from JSON, with snake_case keys mapped to properties; every field is
 * required and non-null.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponResponseDto(
    @Json(name = "id") val id: Long,
    @Json(name = "title") val title: String,
    @Json(name = "end_date") val endDate: Long,
    @Json(name = "code") val code: String,
    @Json(name = "discount") val discount: String
)
