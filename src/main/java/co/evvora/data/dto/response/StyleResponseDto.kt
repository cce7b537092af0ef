/*
 * Holds a style record with id, label and image URL, all required and non-null.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StyleResponseDto(
    @Json(name = "id")
    val id: Long,
    @Json(name = "label")
    val label: String,
    @Json(name = "image_url")
    val imageUrl: String
)
