/*
 * Holds one integer, read from and written to the JSON key version.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsResponseDto(
    @Json(name = "version") val version: Int
)
