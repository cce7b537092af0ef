/*
 * Holds one type with its id, label, image URL and the id of its category, each required and
 * non-null.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TypeResponseDto(
        @Json(name = "id") val id: Long,
        @Json(name = "label") val label: String,
        @Json(name = "image_url") val imageUrl: String,
        @Json(name = "category_id") val categoryId: Long
)
