/*
 * Holds one transaction: id, date and status as whole numbers, amount as a double, and three
 * strings that may be null.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransactionResponseDto(
    @Json(name = "id") val id: Long,
    @Json(name = "date") val date: Long,
    @Json(name = "amount") val amount: Double,
    @Json(name = "status") val status: Int,
    @Json(name = "vendor_name") val vendorName: String?,
    @Json(name = "product_name") val productName: String?,
    @Json(name = "image_url") val imageUrl: String?
)
