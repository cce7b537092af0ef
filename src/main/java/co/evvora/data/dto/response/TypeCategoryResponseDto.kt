/*
 * Holds one category as an id and a label, read from the JSON keys "id" and "label".
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TypeCategoryResponseDto(
        @Json(name = "id") val id: Long,
        @Json(name = "label") val label: String

)
