/*
 * Reads and writes InfluencerResponseDto as a JSON object with four keys. All four fields are
 * non-null, so one Long adapter and one shared String adapter cover them. fromJson rejects a JSON
 * null for any key as soon as it is read. After the object closes, it rejects any key that never
 * appeared. toJson emits the keys in the same order as the options list.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InfluencerResponseDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InfluencerResponseDto>() {
  /**
   * Indices 0 to 3 follow this order and must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "user_name", "profile_url",
      "picture_url")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "id")

  /**
   * The single String adapter serves user_name, profile_url and picture_url, because none of them
   * is nullable.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "userName")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("InfluencerResponseDto").append(')')
  }

  override fun fromJson(reader: JsonReader): InfluencerResponseDto {
    var id: Long? = null
    var userName: String? = null
    var profileUrl: String? = null
    var pictureUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("id", "id", reader)
        // An explicit null such as {"user_name": null} throws immediately with both property and
        // key named.
        1 -> userName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("userName", "user_name", reader)
        2 -> profileUrl = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("profileUrl", "profile_url", reader)
        3 -> pictureUrl = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("pictureUrl", "picture_url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognized keys are consumed whole, including nested objects or arrays, so the loop
          // stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each field is checked separately, so the first missing one in this order is the one
    // reported: with only "id" present, the error names userName.
    return InfluencerResponseDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        userName = userName ?: throw Util.missingProperty("userName", "user_name", reader),
        profileUrl = profileUrl ?: throw Util.missingProperty("profileUrl", "profile_url", reader),
        pictureUrl = pictureUrl ?: throw Util.missingProperty("pictureUrl", "picture_url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: InfluencerResponseDto?) {
    // A null value is rejected rather than written as JSON null; callers needing that must wrap
    // the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("user_name")
    stringAdapter.toJson(writer, value_.userName)
    writer.name("profile_url")
    stringAdapter.toJson(writer, value_.profileUrl)
    writer.name("picture_url")
    // Every value goes through the non-null String adapter, matching the non-null types of the
    // DTO.
    stringAdapter.toJson(writer, value_.pictureUrl)
    writer.endObject()
  }
}
