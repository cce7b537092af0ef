/*
 * Holds eight lists read together from one JSON object, each field bound to its JSON key through
 * its @Json name.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every list is non-nullable and required, and AttributesResponseDtoJsonAdapter rejects a missing
 * or null key.
 */
@JsonClass(generateAdapter = true)
data class AttributesResponseDto(
    @Json(name = "styles") val styles: List<StyleResponseDto>,
    @Json(name = "colors") val colors: List<ColorResponseDto>,
    @Json(name = "types") val types: List<TypeResponseDto>,
    @Json(name = "brands") val brands: List<BrandResponseDto>,
    @Json(name = "vendors") val vendors: List<VendorResponseDto>,
    @Json(name = "trends") val trends: List<TrendResponseDto>,
    @Json(name = "influencers") val influencers: List<InfluencerResponseDto>,
    @Json(name = "type_categories") val typeCategories: List<TypeCategoryResponseDto>
)
