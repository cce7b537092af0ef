/*
 * Holds a like result: a post id and an integer awesomeness score.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LikeResponseDto(
  @Json(name = "id_post") val idPost: Long,
  @Json(name = "awesomeness")val awesomeness: Int
)
