/*
 * Holds one trend item: a numeric id plus label, image URL and tag strings, all required and
 * non-null.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrendResponseDto(
    @Json(name = "id") val id: Long,
    @Json(name = "label") val label: String,
    @Json(name = "image_url") val imageUrl: String,
    @Json(name = "tag") val tag: String
)
