/*
 * Maps a JSON coupon object with keys id, title, end_date, code and discount to a
 * CouponResponseDto and back. fromJson walks the object once and routes each recognised key, by
 * its index in the options table, to a shared Long or String adapter. Unknown keys are skipped,
 * and construction waits until every key has been read with a non-null value. toJson refuses a
 * null DTO and writes all five keys in a fixed order, so the output always contains every field.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CouponResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CouponResponseDto>() {
    /**
     * Positions 0 to 4 in this list are the branch numbers matched in fromJson. Reordering names
     * here without changing the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "end_date",
        "code",
        "discount"
    )

    /**
     * Shared by the id and end_date fields; the string adapter below likewise serves title, code
     * and discount.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.java,
        emptySet<Annotation>(), "id"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet<Annotation>(), "title"
    )

    override fun fromJson(
        reader: JsonReader
    ): CouponResponseDto {
        reader.beginObject()
        var id: Long? = null
        var title: String? = null
        var endDate: Long? = null
        var code: String? = null
        var discount: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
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
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title",
                        "title", reader
                    )
                }
                // A JSON null for any field throws unexpectedNull naming both the Kotlin property
                // and the JSON key, for example endDate and end_date.
                2 -> {
                    endDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "endDate",
                        "end_date", reader
                    )
                }
                3 -> {
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "code",
                        "code", reader
                    )
                }
                4 -> {
                    discount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "discount",
                        "discount", reader
                    )
                }
            }
        }
        reader.endObject()
        // Checks run in declaration order, so an object missing both title and code reports title
        // first.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        if (endDate == null) {
            throw Util.missingProperty("endDate", "end_date", reader)
        }
        if (code == null) {
            throw Util.missingProperty("code", "code", reader)
        }
        if (discount == null) {
            throw Util.missingProperty("discount", "discount", reader)
        }
        return CouponResponseDto(
            id,
            title, endDate, code, discount
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CouponResponseDto?
    ) {
        // A null DTO cannot be written as an object; callers wanting JSON null must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("end_date")
        longAdapter.toJson(writer, value.endDate)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("discount")
        stringAdapter.toJson(writer, value.discount)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CouponResponseDto)"
    }
}
