/*
 * Converts LikeResponseDto to and from a JSON object with keys "id_post" and "awesomeness". It
 * reads them with a Long adapter and an Int adapter from Moshi. fromJson requires both keys and
 * rejects null values. toJson writes both keys in order.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LikeResponseDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LikeResponseDto>() {
  /**
   * Index 0 maps to id_post and 1 to awesomeness in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id_post", "awesomeness")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "idPost")

  /**
   * Moshi's Int adapter fails on a number that is not an integer or does not fit in an Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "awesomeness")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("LikeResponseDto").append(')')
  }

  override fun fromJson(reader: JsonReader): LikeResponseDto {
    var idPost: Long? = null
    var awesomeness: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> idPost = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("idPost", "id_post", reader)
        // {"id_post": 5, "awesomeness": 3} yields idPost 5 and awesomeness 3; a null awesomeness
        // throws here.
        1 -> awesomeness = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("awesomeness", "awesomeness", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both checks run only after endObject, so an object holding just {"id_post": 5} fails on
    // awesomeness.
    return LikeResponseDto(
        idPost = idPost ?: throw Util.missingProperty("idPost", "id_post", reader),
        awesomeness = awesomeness ?: throw Util.missingProperty("awesomeness", "awesomeness",
            reader)
    )
  }

  /**
   * Non-null input is required; output keys use the snake_case names, not the property names.
   */
  override fun toJson(writer: JsonWriter, value_: LikeResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id_post")
    longAdapter.toJson(writer, value_.idPost)
    writer.name("awesomeness")
    intAdapter.toJson(writer, value_.awesomeness)
    writer.endObject()
  }
}
