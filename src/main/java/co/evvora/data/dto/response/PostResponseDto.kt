/*
 * Holds one post as read from the API, mapping snake_case JSON keys to properties; every field
 * except influencer is required, and products falls back to an empty list when its key is absent.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostResponseDto(
  @Json(name = "id") val id: Long,
  @Json(name = "influencer") val influencer: InfluencerResponseDto?,
  @Json(name = "picture_url") val pictureUrl: String,
  @Json(name = "picture_ratio") val pictureRatio: String,
  @Json(name = "description") val description: String,
  @Json(name = "style_id") val styleId: Long,
  @Json(name = "tags") val tags: List<String>,
  @Json(name = "likes") val likes: Int,
  @Json(name = "likes_1_count") val likes1Count: Int,
  @Json(name = "likes_2_count") val likes2Count: Int,
  @Json(name = "likes_3_count") val likes3Count: Int,
  @Json(name = "products") val products: List<ProductResponseDto> = listOf()
)
