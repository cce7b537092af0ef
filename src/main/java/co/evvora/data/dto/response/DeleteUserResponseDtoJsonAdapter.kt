/*
 * Maps DeleteUserResponseDto to and from a JSON object through Moshi, with "id" as the only key it
 * reads or writes. fromJson walks the object's keys and keeps the last "id" seen. It skips every
 * other key, then requires that an id was found. toJson writes that single key back.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteUserResponseDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeleteUserResponseDto>() {
  /**
   * Position in this list is the index selectName returns, so 0 here must stay in step with the 0
   * branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "id")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DeleteUserResponseDto").append(')')
  }

  override fun fromJson(reader: JsonReader): DeleteUserResponseDto {
    var id: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for "id" fails here, while an absent key is caught only after the
        // loop.
        0 -> id = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // For {"id": 7, "extra": 1} the "extra" name and value are consumed here, and the result
          // has id 7.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Runs after endObject, so a structurally complete object with no "id" key throws here rather
    // than returning a partial DTO.
    return DeleteUserResponseDto(
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeleteUserResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
