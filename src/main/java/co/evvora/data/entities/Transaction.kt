/*
 * Holds one transaction with a Date, a non-negative amount and an isPayout flag taken from the dto
 * amount's sign. For example, amount -12.5 with date 1600 gives amount 12.5, isPayout true and
 * Date(1600000).
 */
package co.evvora.data.entities

import co.evvora.data.dto.response.TransactionResponseDto
import com.squareup.moshi.JsonClass
import java.util.Date
import kotlin.math.abs

@JsonClass(generateAdapter = true)
data class Transaction(
    val id: Long,
    val date: Date,
    val amount: Double,
    val isPayout: Boolean,
    val status: Int,
    val vendorName: String?,
    val productName: String?,
    val imageUrl: String?
) {
    // The dto date is in seconds; a negative amount marks a payout
    constructor(dto: TransactionResponseDto) : this(dto.id,
        Date(dto.date * 1000),
        abs(dto.amount),
        dto.amount < 0,
        dto.status,
        dto.vendorName,
        dto.productName,
        dto.imageUrl
    )
}
