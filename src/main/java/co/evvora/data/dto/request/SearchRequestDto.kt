/*
 * A search request: a page number plus required filter lists, Long values for colors, types,
 * brands, vendors, styles and influencers, and String values for tags.
 */
package co.evvora.data.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchRequestDto(

    @Json(name = "page")
    val page: Int,

    @Json(name = "colors")
    val colors: List<Long>,

    @Json(name = "types")
    val types: List<Long>,

    @Json(name = "brands")
    val brands: List<Long>,

    @Json(name = "vendors")
    val vendors: List<Long>,

    @Json(name = "styles")
    val styles: List<Long>,

    @Json(name = "tags")
    val tags: List<String>,

    @Json(name = "influencers")
    val influencers: List<Long>

)
