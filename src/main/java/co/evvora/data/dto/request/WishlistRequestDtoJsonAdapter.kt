/*
 * Maps WishlistRequestDto to and from a JSON object holding one required id key, read and written
 * through a Long adapter. Unknown keys are skipped, and a null or absent id raises an error
 * instead of producing a DTO.
 */
package co.evvora.data.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WishlistRequestDtoJsonAdapter(moshi: Moshi) : JsonAdapter<WishlistRequestDto>() {

  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  override fun fromJson(reader: JsonReader): WishlistRequestDto {
    reader.beginObject()
    var id: Long? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null is refused here, and a repeated id key keeps the last value read.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {} or any object without id, this throws, naming id as both the property and the JSON
    // key.
    return WishlistRequestDto(id ?: throw Util.missingProperty("id", "id", reader))
  }

  override fun toJson(writer: JsonWriter, value: WishlistRequestDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  override fun toString(): String {
    // Capacity 40 covers the 21-character prefix, the 18-character class name and the closing
    // parenthesis.
    return StringBuilder(40).append("GeneratedJsonAdapter(").append("WishlistRequestDto").append(
        ')').toString()
  }
}
