/*
 * Maps UserInfluencerResponseDto to and from a JSON object whose only recognized key is "id",
 * using a long adapter from the Moshi instance. fromJson skips every other key and fails if "id"
 * is absent or null. toJson rejects a null value and writes a single-key object.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserInfluencerResponseDtoJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserInfluencerResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(),
            "id")

    override fun fromJson(reader: JsonReader): UserInfluencerResponseDto {
        var id: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // With one option, selectName yields 0 for "id" and -1 for anything else, so
            // {"id":7,"name":"a"} builds the DTO with id 7.
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserInfluencerResponseDto(
                id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UserInfluencerResponseDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    /**
     * The capacity of 47 fits the built string exactly: 21 characters of prefix, 25 for the type
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("UserInfluencerResponseDto").append(')')
    }
}
