/*
 * Holds one vendor parsed from JSON under snake_case keys; only url has a default, used when its
 * key is absent.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VendorResponseDto(
    @Json(name = "id") val id: Long,
    @Json(name = "label") val label: String,
    @Json(name = "image_url") val imageUrl: String,
    @Json(name = "url") val url: String = ""
)
