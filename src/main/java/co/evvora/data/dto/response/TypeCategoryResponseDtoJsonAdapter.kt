/*
 * Converts TypeCategoryResponseDto to and from a JSON object with the keys "id" and "label",
 * passing each value to a delegate adapter taken from the Moshi instance at construction. Reading
 * collects fields into nullable locals in whatever key order they arrive, then builds the DTO only
 * after the object closes. A missing key therefore fails at the end, while an explicit null fails
 * at once. Writing emits both keys in a fixed order.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TypeCategoryResponseDtoJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TypeCategoryResponseDto>() {
    /**
     * The position in this list is what selectName returns, so 0 maps to id and 1 to label;
     * reordering it means changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "label")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(),
            "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "label")

    override fun fromJson(reader: JsonReader): TypeCategoryResponseDto {
        var id: Long? = null
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"id":3,"label":"Pop","x":true} takes branches 0, 1, then -1 for "x"; a
            // repeated key overwrites the value read earlier.
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                        "label", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TypeCategoryResponseDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                label = label ?: throw Util.missingProperty("label", "label", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TypeCategoryResponseDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("TypeCategoryResponseDto").append(')')
    }
}
