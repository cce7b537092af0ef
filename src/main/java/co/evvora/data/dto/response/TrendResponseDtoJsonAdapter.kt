/*
 * Converts TrendResponseDto to and from a JSON object with the keys id, label, image_url and tag,
 * all required and non-null. A Long adapter handles id and one String adapter handles the other
 * three fields. fromJson fills nullable locals in whatever order the keys arrive and skips unknown
 * keys. It throws on an explicit null, or after the closing brace on any key it never saw.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TrendResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TrendResponseDto>() {
  /**
   * This order must match the when branches, with tag at index 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "image_url",
      "tag")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "label")

  /**
   * The capacity of 38 equals the length of the built text: 21 + 16 + 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TrendResponseDto").append(')') }

  override fun fromJson(reader: JsonReader): TrendResponseDto {
    var id: Long? = null
    var label: String? = null
    var imageUrl: String? = null
    var tag: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
            "label", reader)
        2 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
            "image_url", reader)
        3 -> tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"id":2,"label":"a","image_url":"u"}, the tag check throws a missing-property error for
    // tag.
    return TrendResponseDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        label = label ?: throw Util.missingProperty("label", "label", reader),
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader),
        tag = tag ?: throw Util.missingProperty("tag", "tag", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TrendResponseDto?) {
    // A null value throws rather than producing JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.name("image_url")
    stringAdapter.toJson(writer, value.imageUrl)
    writer.name("tag")
    stringAdapter.toJson(writer, value.tag)
    writer.endObject()
  }
}
