/*
 * Converts a coupon JSON object to and from ProductCouponResponseDto. fromJson accepts the keys
 * "id", "code", "discount" and "title" in any order, while toJson always writes them in that
 * order. fromJson stores each value in a local and builds the object only after the whole object
 * is read, so a missing key fails at the end and an explicit null fails as soon as it is read.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
class ProductCouponResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ProductCouponResponseDto>() {
    /**
     * The index of each name here is the number matched in fromJson, so reordering the names means
     * renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "discount", "title")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun fromJson(reader: JsonReader): ProductCouponResponseDto {
        var id: Long? = null
        var code: String? = null
        var discount: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. A result of -1 means the name matched
            // nothing in options and has not been consumed yet, which is why skipName runs before
            // skipValue.
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> code =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                2 -> discount =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("discount", "discount", reader)
                // The JSON key "title" fills the description property, and toJson writes it back
                // under "title", so a round trip keeps the key.
                3 -> description =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "title", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ProductCouponResponseDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader),
            discount = discount ?: throw Util.missingProperty("discount", "discount", reader),
            description = description ?: throw Util.missingProperty("description", "title", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ProductCouponResponseDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("discount")
        stringAdapter.toJson(writer, value.discount)
        writer.name("title")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    /**
     * The capacity 46 is exactly the 21 + 24 + 1 characters of the three appended parts, so the
     * builder never has to grow.
     */
    override fun toString(): String {
        return StringBuilder(46)
            .append("GeneratedJsonAdapter(")
            .append("ProductCouponResponseDto")
            .append(')')
            .toString()
    }
}
