/*
 * Holds a single required url, serialized by Moshi under the key "url".
 */
package co.evvora.data.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstaPostRequestDto(
    @Json(name = "url")
    val url: String
)
