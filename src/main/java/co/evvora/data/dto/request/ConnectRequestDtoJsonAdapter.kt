/*
 * Converts ConnectRequestDto to and from JSON through Moshi. fromJson reads fields in any order
 * and skips unknown names. It records in a bit mask which fields arrived, then builds the object
 * through a defaults-aware constructor that it looks up by reflection and caches. toJson writes
 * all three keys in a fixed order.
 */
package co.evvora.data.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GENERATED CODE DO NOT MODIFY
 */
public class ConnectRequestDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ConnectRequestDto>() {
  /**
   * Indices here match the when branches in fromJson: 0 is provider_name, 1 is access_token and 2
   * is reference.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("provider_name", "access_token",
      "reference")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "providerName")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "providerToken")

  /**
   * Cached after the first fromJson call. It is volatile so other threads see it, and a race only
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ConnectRequestDto>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ConnectRequestDto").append(')') }

  public override fun fromJson(reader: JsonReader): ConnectRequestDto {
    // Every bit starts set, meaning "use the default"; each field that is read clears its own bit.
    var mask0 = -1
    var providerName: String? = null
    var providerToken: String? = null
    var reference: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // providerName was not null.
          providerName = stringAdapter.fromJson(reader) ?: throw
              // An explicit JSON null for provider_name is rejected here rather than falling back
              // to the default.
              Util.unexpectedNull("providerName", "provider_name", reader)
          // Clears bit 0. With only access_token present, the mask ends as ...11111101, so
          // providerName takes its default "firebase" and reference its default null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // providerToken
          providerToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // reference
          reference = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructorRef = constructorRef
    return (if (localConstructorRef == null) {
        // Three String slots, the Int mask and the marker type line up with the newInstance
        // arguments below.
        val constructorParameterTypes = arrayOf(
            String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        ConnectRequestDto::class.java.getDeclaredConstructor(
            *constructorParameterTypes).also {
          this.constructorRef = it
        }
    } else {
      localConstructorRef
    }).newInstance(providerName, providerToken, reference, mask0, null)
  }

  public override fun toJson(writer: JsonWriter, value: ConnectRequestDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("provider_name")
    stringAdapter.toJson(writer, value.providerName)
    writer.name("access_token")
    nullableStringAdapter.toJson(writer, value.providerToken)
    writer.name("reference")
    nullableStringAdapter.toJson(writer, value.reference)
    writer.endObject()
  }
}
