/*
 * Request body carrying one numeric id under the JSON key id.
 */
package co.evvora.data.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WishlistRequestDto(@Json(name = "id") val id: Long)
