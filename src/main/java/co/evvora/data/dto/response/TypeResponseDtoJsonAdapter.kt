/*
 * Reads and writes TypeResponseDto as a JSON object whose four keys map onto the DTO's properties,
 * with "image_url" and "category_id" in snake_case on the wire. Two delegate adapters from the
 * Moshi instance cover all fields: the long one serves id and categoryId, and the string one
 * serves label and imageUrl. fromJson fills nullable locals as keys arrive in any order and
 * constructs the DTO after endObject. toJson writes the keys back in the order id, label,
 * image_url, category_id.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TypeResponseDtoJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TypeResponseDto>() {
    /**
     * Positions 0 to 3 here are the selectName results matched in fromJson; any unlisted key
     * yields -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "label",
            "image_url",
            "category_id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(),
            "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "label")

    override fun fromJson(reader: JsonReader): TypeResponseDto {
        var id: Long? = null
        var label: String? = null
        var imageUrl: String? = null
        var categoryId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                        "label", reader)
                // Errors name both the Kotlin property and the JSON key, imageUrl and image_url,
                // so a null "image_url" fails here before the object is finished.
                2 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "imageUrl", "image_url", reader)
                3 -> categoryId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "categoryId", "category_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key never seen leaves its local null, so an object without "category_id" throws
        // missingProperty here even when the other three keys are present.
        return TypeResponseDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                label = label ?: throw Util.missingProperty("label", "label", reader),
                imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader),
                categoryId = categoryId ?: throw Util.missingProperty("categoryId", "category_id",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TypeResponseDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("image_url")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("category_id")
        longAdapter.toJson(writer, value.categoryId)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TypeResponseDto").append(')')
    }
}
