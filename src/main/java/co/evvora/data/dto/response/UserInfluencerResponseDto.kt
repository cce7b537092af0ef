/*
 * Holds only the id read from the JSON key "id".
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfluencerResponseDto(
        @Json(name = "id") val id: Long
)
