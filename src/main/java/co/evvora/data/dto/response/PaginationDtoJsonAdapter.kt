/*
 * Converts JSON objects with a boolean "more" flag and a "result" array into PaginationDto<T> and
 * back, getting the list adapter from Moshi with the element type passed in. fromJson collects
 * both fields into locals in whatever order they arrive, then builds the DTO only after the object
 * is closed; toJson always writes them in a fixed order.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class PaginationDtoJsonAdapter<T>(
  moshi: Moshi,
  types: Array<out Type>
) : JsonAdapter<PaginationDto<T>>() {
  private val options: JsonReader.Options = JsonReader.Options.of("more", "result")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "more")

 /**
  * types[0] is the list's element type, so the types array must hold at least one entry.
  */
 private val listOfTNullableAnyAdapter: JsonAdapter<List<T>> =
      moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, types[0]), emptySet(),
      "result")

  override fun fromJson(reader: JsonReader): PaginationDto<T> {
    var more: Boolean? = null
    var result: List<T>? = null
    reader.beginObject()
    // A key that appears twice overwrites its earlier value; keys not in options are skipped
    // together with their values.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> more = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("more", "more",
            reader)
        1 -> result = listOfTNullableAnyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("result", "result", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An explicit JSON null has already failed above as unexpectedNull, while a key that never
    // appeared fails here as missingProperty.
    return PaginationDto(
        more = more ?: throw Util.missingProperty("more", "more", reader),
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PaginationDto<T>?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("more")
    booleanAdapter.toJson(writer, value.more)
    writer.name("result")
    listOfTNullableAnyAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("PaginationDto").append(')')
  }
}
