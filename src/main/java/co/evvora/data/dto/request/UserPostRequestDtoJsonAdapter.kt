/*
 * Converts UserPostRequestDto to and from a JSON object with eight snake_case keys, using one
 * String adapter and one Int adapter taken from the Moshi instance at construction. fromJson
 * stores each recognised key in a local slot and skips unknown keys. It builds the DTO only after
 * the whole object is read, so all eight keys are required and none may be null. toJson writes the
 * same keys in the order of the options list.
 */
package co.evvora.data.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserPostRequestDtoJsonAdapter(moshi: Moshi) : JsonAdapter<UserPostRequestDto>() {

  /**
   * selectName returns a key's position in this list, so the when branches in fromJson depend on
   * this exact order; inserting a key shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "description", "picture_url", "picture_width", "picture_height",
      "instagram_user_id", "instagram_user_name", "instagram_user_picture_url")

  /**
   * This one adapter reads and writes all six string keys; the url argument only names a field for
   * Moshi's lookup errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "pictureWidth")

  override fun fromJson(reader: JsonReader): UserPostRequestDto {
    reader.beginObject()
    var url: String? = null
    var description: String? = null
    var pictureUrl: String? = null
    var pictureWidth: Int? = null
    var pictureHeight: Int? = null
    var instagramUserId: String? = null
    var instagramUserName: String? = null
    var instagramUserPictureUrl: String? = null
    // Keys may arrive in any order, and a repeated key overwrites the value read earlier.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null is rejected at once, with the error naming both the Kotlin property and the
        // JSON key, instead of being left for the missing-key check below.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "url", "url", reader)
        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "description", "description", reader)
        2 -> pictureUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "pictureUrl", "picture_url", reader)
        3 -> pictureWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "pictureWidth", "picture_width", reader)
        4 -> pictureHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "pictureHeight", "picture_height", reader)
        5 -> instagramUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "instagramUserId", "instagram_user_id", reader)
        6 -> instagramUserName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "instagramUserName", "instagram_user_name", reader)
        7 -> instagramUserPictureUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "instagramUserPictureUrl", "instagram_user_picture_url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested arrays or objects included, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only here, after endObject. The arguments are evaluated left to right,
    // so for an empty object {} the error names url, the first missing key.
    return UserPostRequestDto(url ?: throw Util.missingProperty("url", "url", reader),
        description ?: throw Util.missingProperty("description", "description", reader),
        pictureUrl ?: throw Util.missingProperty("pictureUrl", "picture_url", reader),
        pictureWidth ?: throw Util.missingProperty("pictureWidth", "picture_width", reader),
        pictureHeight ?: throw Util.missingProperty("pictureHeight", "picture_height", reader),
        instagramUserId ?: throw Util.missingProperty("instagramUserId", "instagram_user_id",
            reader),
        instagramUserName ?: throw Util.missingProperty("instagramUserName", "instagram_user_name",
            reader),
        instagramUserPictureUrl ?: throw Util.missingProperty("instagramUserPictureUrl",
            "instagram_user_picture_url", reader))
  }

  override fun toJson(writer: JsonWriter, value: UserPostRequestDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The key names written here must match the options list, or the output will not read back
    // through fromJson.
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("picture_url")
    stringAdapter.toJson(writer, value.pictureUrl)
    writer.name("picture_width")
    intAdapter.toJson(writer, value.pictureWidth)
    writer.name("picture_height")
    intAdapter.toJson(writer, value.pictureHeight)
    writer.name("instagram_user_id")
    stringAdapter.toJson(writer, value.instagramUserId)
    writer.name("instagram_user_name")
    stringAdapter.toJson(writer, value.instagramUserName)
    writer.name("instagram_user_picture_url")
    stringAdapter.toJson(writer, value.instagramUserPictureUrl)
    writer.endObject()
  }

  /**
   * The builder capacity of 40 equals the label's length: 21 characters before the class name, 18
   * for the name and 1 for the closing parenthesis.
   */
  override fun toString(): String {
    return StringBuilder(40).append("GeneratedJsonAdapter(").append("UserPostRequestDto").append(
        ')').toString()
  }
}
