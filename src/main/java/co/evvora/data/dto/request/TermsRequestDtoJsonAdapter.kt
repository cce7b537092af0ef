/*
 * Reads and writes TermsRequestDto as a JSON object with two boolean keys, using one shared
 * boolean adapter for both. Both keys are required: an explicit null throws while reading, and an
 * absent key throws after the object closes. Unknown keys are skipped.
 */
package co.evvora.data.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TermsRequestDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TermsRequestDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("validate", "commercials")


    /**
     * Shared by validate and commercials, despite the "validate" label.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "validate")

    override fun fromJson(reader: JsonReader): TermsRequestDto {
        reader.beginObject()

        var validate: Boolean? = null
        var commercials: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> validate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validate", "validate",
                    reader)

                1 -> commercials = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commercials",
                    "commercials", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName goes before skipValue because the unmatched name is still pending
                    // in the reader.
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        // For {"validate":true} alone, commercials stays null and missingProperty is thrown here.
        return TermsRequestDto(
            validate = validate ?: throw Util.missingProperty("validate", "validate", reader),
            commercials = commercials ?: throw Util.missingProperty("commercials", "commercials", reader)
        )
    }

    /**
     * Passing null throws; wrap the adapter with nullSafe() to emit JSON null.
     */
    override fun toJson(writer: JsonWriter, value: TermsRequestDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("validate")
        booleanAdapter.toJson(writer, value.validate)
        writer.name("commercials")
        booleanAdapter.toJson(writer, value.commercials)
        writer.endObject()
    }

    /**
     * 37 is 21 prefix characters plus 15 for TermsRequestDto plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TermsRequestDto").append(')')
    }
}
