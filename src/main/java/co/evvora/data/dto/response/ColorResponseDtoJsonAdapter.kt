/*
 * Converts between a JSON object with keys id, label and image_url and a ColorResponseDto, using
 * Moshi's streaming reader and writer. Reading matches each key against a prepared options table
 * and hands the value to a Long or String adapter, both fetched once from the Moshi instance. Each
 * value is kept in a local until the object closes, and the DTO is built only after all three keys
 * arrived non-null. Writing emits the same three keys in a fixed order.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ColorResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ColorResponseDto>() {
    /**
     * Index order matters: selectName returns 0, 1 or 2 by position in this list, and the when
     * branches in fromJson rely on those numbers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "image_url")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.java,
        emptySet<Annotation>(), "id"
    )

    /**
     * One adapter instance serves both label and image_url.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet<Annotation>(), "label"
    )

    override fun fromJson(
        reader: JsonReader
    ): ColorResponseDto {
        reader.beginObject()
        var id: Long? = null
        var label: String? = null
        var imageUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys give -1, and both the name and its value must be consumed.
                    // Otherwise the next hasNext would land on a stray value. For example,
                    // {"id":3,"label":"Red","image_url":"r.png","hex":"x"} skips hex and yields
                    // ColorResponseDto(3, "Red", "r.png").
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id", reader
                    )
                }
                1 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "label",
                        "label", reader
                    )
                }
                2 -> {
                    imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "imageUrl",
                        "image_url", reader
                    )
                }
            }
        }
        reader.endObject()
        // A repeated key simply overwrites its local. A key never present leaves the local null
        // and fails here, after the closing brace has been consumed.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (label == null) {
            throw Util.missingProperty("label", "label", reader)
        }
        if (imageUrl == null) {
            throw Util.missingProperty("imageUrl", "image_url", reader)
        }
        return ColorResponseDto(
            id,
            label,
            imageUrl
        )
    }

    override fun toJson(
        writer: JsonWriter, value: ColorResponseDto?
    ) {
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
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ColorResponseDto)"
    }
}
