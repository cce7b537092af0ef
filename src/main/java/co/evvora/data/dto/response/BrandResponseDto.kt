/*
 * Holds one brand entry read from JSON: a numeric id, a label and an image URL, all required.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandResponseDto(
    @Json(name = "id") val id: Long,
    @Json(name = "label") val label: String,
    @Json(name = "image_url") val imageUrl: String
)
