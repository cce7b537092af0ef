/*
 * Reads and writes TermsResponseDto as a JSON object that holds one non-null version number.
 * fromJson skips any other key and throws on a null version. It also throws after the closing
 * brace if version never appeared. toJson writes exactly one key.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TermsResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TermsResponseDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("version")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")

  /**
   * The capacity of 38 equals the length of the built text: 21 + 16 + 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TermsResponseDto").append(')') }

  override fun fromJson(reader: JsonReader): TermsResponseDto {
    var version: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // For {"version":3,"x":true}, x is skipped and the result holds version 3.
    reader.endObject()
    return TermsResponseDto(
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  /**
   * toJson throws on a null value instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value: TermsResponseDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("version")
    intAdapter.toJson(writer, value.version)
    writer.endObject()
  }
}
