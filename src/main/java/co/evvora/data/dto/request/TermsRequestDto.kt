/*
 * Carries two boolean flags, sent under the JSON keys validate and commercials.
 */
package co.evvora.data.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsRequestDto(
    @Json(name = "validate") val validate: Boolean,
    @Json(name = "commercials") val commercials: Boolean
)
