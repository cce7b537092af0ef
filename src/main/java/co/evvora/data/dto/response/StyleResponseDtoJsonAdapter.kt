/*
 * Converts StyleResponseDto to and from a JSON object with the keys id, label and image_url. The
 * constructor gets a Long adapter and a String adapter from the given Moshi once, and every
 * fromJson and toJson call reuses them. fromJson collects each field into a nullable local and
 * builds the object only after the closing brace, so the order of keys in the input does not
 * matter.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class StyleResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StyleResponseDto>() {
  /**
   * The index of each name here is what selectName returns, so this order must match the branches
   * of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "image_url")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "label")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("StyleResponseDto").append(')') }

  override fun fromJson(reader: JsonReader): StyleResponseDto {
    var id: Long? = null
    var label: String? = null
    var imageUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, and an explicit JSON null throws here.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
            "label", reader)
        2 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
            "image_url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are caught here: {"id":5,"label":"x"} throws a missing-property error for
    // image_url.
    return StyleResponseDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        label = label ?: throw Util.missingProperty("label", "label", reader),
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: StyleResponseDto?) {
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
    writer.endObject()
  }
}
