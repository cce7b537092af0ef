/*
 * Wraps one page of results with a flag telling whether more exist.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaginationDto<T>(val more: Boolean, val result: List<T>)
