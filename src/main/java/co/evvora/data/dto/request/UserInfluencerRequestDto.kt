/*
 * Wraps a single Long identifier, sent as the JSON key id.
 */
package co.evvora.data.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfluencerRequestDto(
    @Json(name = "id") val id: Long
)
