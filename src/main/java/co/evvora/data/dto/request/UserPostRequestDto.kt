/*
 * Holds a post's link, description, picture URL with its width and height, and an Instagram user's
 * id, name and picture URL. All eight fields are non-null.
 */
package co.evvora.data.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserPostRequestDto(
    @Json(name = "url") val url: String,
    @Json(name = "description") val description: String,
    @Json(name = "picture_url") val pictureUrl: String,
    @Json(name = "picture_width") val pictureWidth: Int,
    @Json(name = "picture_height") val pictureHeight: Int,
    @Json(name = "instagram_user_id") val instagramUserId: String,
    @Json(name = "instagram_user_name") val instagramUserName: String,
    @Json(name = "instagram_user_picture_url") val instagramUserPictureUrl: String
)
