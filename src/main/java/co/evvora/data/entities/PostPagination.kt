/*
 * Wraps one page of posts and a flag telling whether more pages exist, mapping each DTO with the
 * same coupon list.
 */
package co.evvora.data.entities

import co.evvora.data.dto.response.PaginationDto
import co.evvora.data.dto.response.PostResponseDto

data class PostPagination(val more: Boolean, val result: List<Post>, val coupons: List<Coupon>) {

    constructor(dto: PaginationDto<PostResponseDto>, coupons: List<Coupon>) : this(dto.more, dto.result.map { Post(it, coupons) }, coupons)
}
