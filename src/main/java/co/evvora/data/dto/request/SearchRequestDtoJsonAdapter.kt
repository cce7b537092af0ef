/*
 * Converts SearchRequestDto to and from a JSON object holding one int key and seven array keys.
 * fromJson walks the object once, matches each key against options by index and fills local
 * nullables. It builds the DTO only after endObject, so an explicit null fails at once while a
 * missing key fails at the end. toJson always writes all eight keys in one fixed order, whatever
 * order they were read in.
 */
package co.evvora.data.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SearchRequestDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchRequestDto>() {
    /**
     * The index order here must match the when branches in fromJson: page is 0 and influencers is
     * 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("page", "colors", "types",
        "brands", "vendors", "styles", "tags", "influencers")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "page")

    /**
     * Shared by all six List<Long> keys, not only colors.
     */
    private val listOfLongAdapter: JsonAdapter<List<Long>> = moshi.adapter<List<Long>>(Types.newParameterizedType(List::class.java,
        Long::class.javaObjectType), emptySet(), "colors")

    /**
     * Used only for tags, the one list of strings.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "tags")

    override fun fromJson(reader: JsonReader): SearchRequestDto {
        reader.beginObject()

        var page: Int? = null
        var colors: List<Long>? = null
        var types: List<Long>? = null
        var brands: List<Long>? = null
        var vendors: List<Long>? = null
        var styles: List<Long>? = null
        var tags: List<String>? = null
        var influencers: List<Long>? = null
        // If a key repeats, the later value overwrites the earlier one, since each branch assigns
        // unconditionally.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for page throws here, before any later keys are read.
                0 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
                1 -> colors = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colors", "colors",
                    reader)
                2 -> types = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("types_", "types", reader)
                3 -> brands = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brands", "brands",
                    reader)
                4 -> vendors = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vendors", "vendors",
                    reader)
                5 -> styles = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("styles", "styles",
                    reader)
                6 -> tags = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags", reader)
                7 -> influencers = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("influencers",
                    "influencers", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName has to come first because selectName returning -1 leaves the name
                    // unread. skipValue then discards the whole value, including any nested array
                    // or object.
                    reader.skipValue()
                }
            }
        }
        // Missing-key checks run only after the closing brace is consumed. For example, {"page":1}
        // passes the page check, then throws missingProperty for colors.
        reader.endObject()
        return SearchRequestDto(
            page = page ?: throw Util.missingProperty("page", "page", reader),
            colors = colors ?: throw Util.missingProperty("colors", "colors", reader),
            types = types ?: throw Util.missingProperty("types_", "types", reader),
            brands = brands ?: throw Util.missingProperty("brands", "brands", reader),
            vendors = vendors ?: throw Util.missingProperty("vendors", "vendors", reader),
            styles = styles ?: throw Util.missingProperty("styles", "styles", reader),
            tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
            influencers = influencers ?: throw Util.missingProperty("influencers", "influencers", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null. Callers that need nulls use the nullSafe()
     * wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, value: SearchRequestDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page")
        intAdapter.toJson(writer, value.page)
        writer.name("colors")
        listOfLongAdapter.toJson(writer, value.colors)
        writer.name("types")
        listOfLongAdapter.toJson(writer, value.types)
        writer.name("brands")
        listOfLongAdapter.toJson(writer, value.brands)
        writer.name("vendors")
        listOfLongAdapter.toJson(writer, value.vendors)
        writer.name("styles")
        listOfLongAdapter.toJson(writer, value.styles)
        writer.name("tags")
        listOfStringAdapter.toJson(writer, value.tags)
        writer.name("influencers")
        listOfLongAdapter.toJson(writer, value.influencers)
        writer.endObject()
    }

    /**
     * The capacity of 38 is the exact length: 21 prefix characters, 16 for the class name and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SearchRequestDto").append(')')
    }
}
