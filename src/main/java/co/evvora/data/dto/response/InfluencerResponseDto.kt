/*
 * Holds one influencer entry with id, user name, profile and picture URLs.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfluencerResponseDto(
  @Json(name = "id") val id: Long,
  @Json(name = "user_name")val userName: String,
  @Json(name = "profile_url")val profileUrl: String,
  @Json(name = "picture_url")val pictureUrl: String
)
