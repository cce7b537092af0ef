/*
 * Converts between JSON objects and VendorResponseDto with Moshi over the four keys id, label,
 * image_url and url. fromJson matches each key against options and reads values through a long or
 * a string adapter. It then builds the result through a cached reflective constructor that takes a
 * bit mask of supplied defaulted parameters. toJson writes all four keys back in the same order.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "RedundantConstructorKeyword", "ReplaceJavaStaticMethodWithKotlinAnalog")
class VendorResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VendorResponseDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "label",
        "image_url",
        "url")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "label")

    @Volatile
    private var constructorRef: Constructor<VendorResponseDto>? = null

    override fun fromJson(reader: JsonReader): VendorResponseDto = run {
        var id: Long? = null
        var label: String? = null
        var imageUrl: String? = null
        // This starting value is passed only as a placeholder when url is absent: its mask bit
        // then stays set and the constructor applies the declared default instead of this local.
        var url: String? = ""

        // Bit i stands for constructor parameter i. Only url, parameter 3, has a default, so
        // reading it clears 0x8 with 0xfffffff7 and the parsed value is kept.
        var mask0: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                }
                2 -> {
                    imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl", "image_url", reader)
                }
                3 -> {
                    // Unlike a missing url, an explicit null is an error, since url is a non-null
                    // String.
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<VendorResponseDto> = this.constructorRef ?:
        VendorResponseDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // id, label and imageUrl have no default, so a missing one throws missingProperty here,
        // checked in that order. The trailing null fills the marker parameter.
        localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            label ?: throw Util.missingProperty("label", "label", reader),
            imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader),
            url,
            mask0,
            null)
    }

    /**
     * A null VendorResponseDto is rejected rather than written; each key is then emitted with the
     * same name fromJson matches.
     */
    override fun toJson(writer: JsonWriter, value: VendorResponseDto?): Unit = run {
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
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    /**
     * 39 is the exact output length: 21 characters of "GeneratedJsonAdapter(", 17 of
     * "VendorResponseDto" and one for ')'.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("VendorResponseDto")
        append(')') }
}
