/*
 * Holds one post as mapped from JSON: its id, a nested influencer object, a picture URL, a
 * description, a list of tag strings, an integer status and a list of product objects.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserPostResponseDto(
        @Json(name = "id") val id: Long,
        @Json(name = "influencer") val influencer: InfluencerResponseDto,
        @Json(name = "picture_url") val pictureUrl: String,
        @Json(name = "description") val description: String,
        @Json(name = "tags") val tags: List<String>,
        @Json(name = "status") val status: Int,
        @Json(name = "products") val products: List<ProductResponseDto>

)
