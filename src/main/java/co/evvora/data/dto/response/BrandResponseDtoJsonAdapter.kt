/*
 * Reads and writes BrandResponseDto with Moshi in the same pattern as the attributes adapter. Keys
 * are matched by index against a three-name table, and decoded values wait in nullable locals. The
 * object is built only when id, label and image_url were each present and non-null. Unknown keys
 * are skipped, while a null value or a missing key throws.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BrandResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BrandResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "image_url")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * One String adapter serves both label and image_url, since both are plain non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "label")

    override fun toString(): String = "GeneratedJsonAdapter(${"BrandResponseDto"})"

    override fun fromJson(reader: JsonReader): BrandResponseDto {
        var id: Long? = null
        var label: String? = null
        var imageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null id is rejected rather than defaulted to zero.
                0 -> id = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> label = this.stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("label", "label", reader)
                2 -> imageUrl = this.stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("imageUrl", "image_url", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"id":3,"label":"A"} the loop reads cleanly, but construction fails here on imageUrl
        // because image_url never appeared.
        return BrandResponseDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BrandResponseDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(writer, value.id)
        writer.name("label")
        this.stringAdapter.toJson(writer, value.label)
        writer.name("image_url")
        this.stringAdapter.toJson(writer, value.imageUrl)
        writer.endObject()
    }
}
