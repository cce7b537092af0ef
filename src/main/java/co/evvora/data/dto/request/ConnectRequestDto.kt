/*
 * Moshi request body with provider_name, which defaults to "firebase", plus nullable access_token
 * and reference fields.
 */
package co.evvora.data.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConnectRequestDto(

    @Json(name = "provider_name")
    val providerName: String = "firebase",

    @Json(name = "access_token")
    val providerToken: String? = null,

    @Json(name = "reference")
    val reference: String? = null

)
