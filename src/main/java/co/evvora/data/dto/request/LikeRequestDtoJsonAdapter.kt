/*
 * Maps LikeRequestDto to and from a JSON object with id_post and awesomeness. Both values pass
 * through Moshi's Long and Int adapters, and each is required. A JSON null throws unexpectedNull
 * while reading, and a key that never appears throws missingProperty when the object is built.
 * Unknown keys are skipped.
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
public class LikeRequestDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LikeRequestDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id_post", "awesomeness")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "idPost")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "awesomeness")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("LikeRequestDto").append(')') }

  public override fun fromJson(reader: JsonReader): LikeRequestDto {
    // Nullable locals let the build step tell an absent key apart from a value that was read.
    var idPost: Long? = null
    var awesomeness: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // idPost was not null.
          idPost = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idPost", "id_post",
              reader)
        }
        1 -> {
          // awesomeness was not null.
          awesomeness = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("awesomeness",
              "awesomeness", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole unknown value, including nested objects or arrays.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"id_post":5} the loop sets idPost to 5 and awesomeness stays null, so missingProperty
    // fires for awesomeness.
    return LikeRequestDto(
        idPost = idPost ?: throw Util.missingProperty("idPost", "id_post", reader),
        awesomeness = awesomeness ?: throw Util.missingProperty("awesomeness", "awesomeness",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: LikeRequestDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in a fixed order, id_post then awesomeness.
    writer.beginObject()
    writer.name("id_post")
    longAdapter.toJson(writer, value.idPost)
    writer.name("awesomeness")
    intAdapter.toJson(writer, value.awesomeness)
    writer.endObject()
  }
}
