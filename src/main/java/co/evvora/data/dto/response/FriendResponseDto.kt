/*
 * Holds one friend entry from a response, where only id and the referrer code are required.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FriendResponseDto(
  @Json(name = "id") val id: Long,
  @Json(name = "first_name")val firstName: String?,
  @Json(name = "last_name")val lastName: String?,
  @Json(name = "referrer_code")val code: String,
  @Json(name = "picture_url")val pictureUrl: String?
)
