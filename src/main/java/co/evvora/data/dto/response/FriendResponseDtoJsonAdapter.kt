/*
 * Reads and writes FriendResponseDto as a JSON object with five snake_case keys, using one Long
 * adapter and two String adapters obtained from Moshi. fromJson collects each recognized key into
 * a local nullable variable and discards unknown keys. It then builds the DTO, enforcing presence
 * only for id and referrer_code. toJson writes all five keys in a fixed order, emitting JSON null
 * for absent optional names or picture.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FriendResponseDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FriendResponseDto>() {
  /**
   * Order fixes the indices 0 to 4 matched in fromJson; reordering here without reordering the
   * branches would assign values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "first_name", "last_name",
      "referrer_code", "picture_url")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "id")

  /**
   * Shared by first_name, last_name and picture_url, all of which accept JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "firstName")

  /**
   * Non-null adapter for referrer_code, kept separate so a null code can be rejected below.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "code")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("FriendResponseDto").append(')')
  }

  override fun fromJson(reader: JsonReader): FriendResponseDto {
    var id: Long? = null
    var firstName: String? = null
    var lastName: String? = null
    var code: String? = null
    var pictureUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key appears twice, the later value overwrites the earlier one.
        0 -> id = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("id", "id", reader)
        // JSON null and a missing key both leave firstName null, so the two cases are
        // indistinguishable afterwards.
        1 -> firstName = nullableStringAdapter.fromJson(reader)
        2 -> lastName = nullableStringAdapter.fromJson(reader)
        // Error messages name both the Kotlin property "code" and the JSON key "referrer_code",
        // since they differ.
        3 -> code = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("code", "referrer_code", reader)
        4 -> pictureUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips keys outside the five listed, such as {"id": 1, "referrer_code": "x", "age":
          // 30}, where age is dropped.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only id and code can throw here; the three nullable fields pass through as read.
    return FriendResponseDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        firstName = firstName,
        lastName = lastName,
        code = code ?: throw Util.missingProperty("code", "referrer_code", reader),
        pictureUrl = pictureUrl
    )
  }

  override fun toJson(writer: JsonWriter, value_: FriendResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value_.firstName)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value_.lastName)
    writer.name("referrer_code")
    // Written under "referrer_code", not the property name, so output round-trips through
    // fromJson.
    stringAdapter.toJson(writer, value_.code)
    writer.name("picture_url")
    nullableStringAdapter.toJson(writer, value_.pictureUrl)
    writer.endObject()
  }
}
