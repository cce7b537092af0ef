/*
 * Reads and writes UserInfluencerRequestDto as a JSON object of the form {"id": number}. The id
 * key must be present and non-null, and any other keys are skipped. If id repeats, the last value
 * is kept.
 */
package co.evvora.data.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserInfluencerRequestDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserInfluencerRequestDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
        emptySet(), "id")

    override fun fromJson(reader: JsonReader): UserInfluencerRequestDto {
        reader.beginObject()

        var id: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id throws at once rather than leaving id unset.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no id key, such as {}, fails here with missingProperty.
        return UserInfluencerRequestDto(
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    /**
     * Passing null throws; wrap the adapter with nullSafe() to emit JSON null.
     */
    override fun toJson(writer: JsonWriter, value: UserInfluencerRequestDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    /**
     * 46 is 21 prefix characters plus 24 for UserInfluencerRequestDto plus 1.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("UserInfluencerRequestDto").append(')')
    }
}
