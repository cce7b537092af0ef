/*
 * Pairs a post id with an awesomeness score, both required, sent as id_post and awesomeness.
 */
package co.evvora.data.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LikeRequestDto(

    @Json(name = "id_post")
    val idPost: Long,

    @Json(name = "awesomeness")
    val awesomeness: Int

)
