/*
 * Serializes PushTokenRequestDto as a push_token object and reads it back. fromJson accepts keys
 * in any order, drops unknown ones, and requires push_token to be present and non-null; toJson
 * throws on a null DTO.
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
public class PushTokenRequestDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<PushTokenRequestDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("push_token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pushToken")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PushTokenRequestDto").append(')') }

  public override fun fromJson(reader: JsonReader): PushTokenRequestDto {
    var pushToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for push_token throws here instead of leaving the local null.
        0 -> {
          // pushToken was not null.
          pushToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushToken",
              "push_token", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A null local here means the key was absent; for example {} throws missingProperty naming
    // pushToken and push_token.
    return PushTokenRequestDto(
        pushToken = pushToken ?: throw Util.missingProperty("pushToken", "push_token", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: PushTokenRequestDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output always has exactly one key, with the string adapter writing the value.
    writer.beginObject()
    writer.name("push_token")
    stringAdapter.toJson(writer, value.pushToken)
    writer.endObject()
  }
}
