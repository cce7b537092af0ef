/*
 * Reads and writes InstaPostRequestDto as a JSON object with one url key. fromJson ignores unknown
 * keys and fails if url is null or absent; toJson rejects a null value.
 */
package co.evvora.data.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GENERATED CODE DO NOT MODIFY
 */
public class InstaPostRequestDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<InstaPostRequestDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("InstaPostRequestDto").append(')') }

  public override fun fromJson(reader: JsonReader): InstaPostRequestDto {
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A url of JSON null throws here, before the missing-property check below can run.
        0 -> {
          // url was not null.
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // url is still null here only when the key never appeared; for example {"link":"x"} throws
    // missingProperty.
    return InstaPostRequestDto(
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: InstaPostRequestDto?) {
    // Null DTOs are refused; callers that want null output need nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
