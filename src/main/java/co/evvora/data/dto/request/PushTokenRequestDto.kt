/*
 * Wraps one required push token, written to JSON under the key push_token.
 */
package co.evvora.data.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushTokenRequestDto(
    @Json(name = "push_token")
    val pushToken: String
)
