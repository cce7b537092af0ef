/*
 * Converts JSON objects to and from AttributesResponseDto with Moshi's streaming reader and
 * writer. The constructor asks the given Moshi for one list adapter per property, and those
 * adapters do all of the work on the elements. fromJson matches each key by index against a fixed
 * name table and holds each decoded list in a nullable local. It builds the DTO only after the
 * object closes, so a null or absent key fails the whole read. toJson writes the same eight keys
 * back.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AttributesResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AttributesResponseDto>() {
    /**
     * Key table for selectName: each name's position is the index tested by the when branches in
     * fromJson, so reordering these strings without renumbering the branches would put lists into
     * the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("styles", "colors", "types",
        "brands", "vendors", "trends", "influencers", "type_categories")

    /**
     * Each list adapter is looked up once per adapter instance and reused for every read and
     * write; Moshi throws at this point if it cannot adapt the element type.
     */
    private val listOfStyleResponseDtoAdapter: JsonAdapter<List<StyleResponseDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, StyleResponseDto::class.java),
        emptySet(), "styles")

    private val listOfColorResponseDtoAdapter: JsonAdapter<List<ColorResponseDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ColorResponseDto::class.java),
        emptySet(), "colors")

    private val listOfTypeResponseDtoAdapter: JsonAdapter<List<TypeResponseDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TypeResponseDto::class.java),
        emptySet(), "types")

    private val listOfBrandResponseDtoAdapter: JsonAdapter<List<BrandResponseDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BrandResponseDto::class.java),
        emptySet(), "brands")

    private val listOfVendorResponseDtoAdapter: JsonAdapter<List<VendorResponseDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, VendorResponseDto::class.java),
        emptySet(), "vendors")

    private val listOfTrendResponseDtoAdapter: JsonAdapter<List<TrendResponseDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TrendResponseDto::class.java),
        emptySet(), "trends")

    private val listOfInfluencerResponseDtoAdapter: JsonAdapter<List<InfluencerResponseDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        InfluencerResponseDto::class.java), emptySet(), "influencers")

    private val listOfTypeCategoryResponseDtoAdapter: JsonAdapter<List<TypeCategoryResponseDto>>
            = moshi.adapter(Types.newParameterizedType(List::class.java,
        TypeCategoryResponseDto::class.java), emptySet(), "typeCategories")

    override fun toString(): String = "GeneratedJsonAdapter(${"AttributesResponseDto"})"

    override fun fromJson(reader: JsonReader): AttributesResponseDto {
        var styles: List<StyleResponseDto>? = null
        var colors: List<ColorResponseDto>? = null
        var types_: List<TypeResponseDto>? = null
        var brands: List<BrandResponseDto>? = null
        var vendors: List<VendorResponseDto>? = null
        var trends: List<TrendResponseDto>? = null
        var influencers: List<InfluencerResponseDto>? = null
        var typeCategories: List<TypeCategoryResponseDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index from options, or -1 for any key not in the
            // table. A key that appears twice is decoded twice, and the later list replaces the
            // earlier one.
            when (reader.selectName(this.options)) {
                // A present key holding JSON null is rejected at once through unexpectedNull,
                // which names both the property and the JSON key, instead of being read as an
                // empty list.
                0 -> styles = this.listOfStyleResponseDtoAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("styles", "styles", reader)
                1 -> colors = this.listOfColorResponseDtoAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("colors", "colors", reader)
                2 -> types_ = this.listOfTypeResponseDtoAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("types_", "types", reader)
                3 -> brands = this.listOfBrandResponseDtoAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("brands", "brands", reader)
                4 -> vendors = this.listOfVendorResponseDtoAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("vendors", "vendors", reader)
                5 -> trends = this.listOfTrendResponseDtoAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("trends", "trends", reader)
                6 -> influencers = this.listOfInfluencerResponseDtoAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("influencers", "influencers", reader)
                7 -> typeCategories = this.listOfTypeCategoryResponseDtoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("typeCategories", "type_categories", reader)
                -1 -> {
                    // Unknown keys are dropped: the name and then its whole value, nested objects
                    // and arrays included, are skipped so the reader stays on the next key; an
                    // extra "page": 2 entry is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All eight keys are required: a local still null here means its key never appeared, and
        // missingProperty throws instead of defaulting to an empty list. A payload with every key
        // but trends fails on trends even though the other seven lists were read.
        return AttributesResponseDto(
            styles = styles ?: throw Util.missingProperty("styles", "styles", reader),
            colors = colors ?: throw Util.missingProperty("colors", "colors", reader),
            types = types_ ?: throw Util.missingProperty("types_", "types", reader),
            brands = brands ?: throw Util.missingProperty("brands", "brands", reader),
            vendors = vendors ?: throw Util.missingProperty("vendors", "vendors", reader),
            trends = trends ?: throw Util.missingProperty("trends", "trends", reader),
            influencers = influencers ?: throw Util.missingProperty("influencers", "influencers",
                reader),
            typeCategories = typeCategories ?: throw Util.missingProperty("typeCategories",
                "type_categories", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AttributesResponseDto?) {
        // This adapter cannot write a null DTO itself; callers needing that must use the
        // nullSafe() wrapper named in the message.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in this fixed order with their JSON spellings, so a successful write holds
        // all eight arrays.
        writer.beginObject()
        writer.name("styles")
        this.listOfStyleResponseDtoAdapter.toJson(writer, value.styles)
        writer.name("colors")
        this.listOfColorResponseDtoAdapter.toJson(writer, value.colors)
        writer.name("types")
        this.listOfTypeResponseDtoAdapter.toJson(writer, value.types)
        writer.name("brands")
        this.listOfBrandResponseDtoAdapter.toJson(writer, value.brands)
        writer.name("vendors")
        this.listOfVendorResponseDtoAdapter.toJson(writer, value.vendors)
        writer.name("trends")
        this.listOfTrendResponseDtoAdapter.toJson(writer, value.trends)
        writer.name("influencers")
        this.listOfInfluencerResponseDtoAdapter.toJson(writer, value.influencers)
        writer.name("type_categories")
        this.listOfTypeCategoryResponseDtoAdapter.toJson(writer, value.typeCategories)
        writer.endObject()
    }
}
