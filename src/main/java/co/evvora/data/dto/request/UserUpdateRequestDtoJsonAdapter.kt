/*
 * Reads and writes UserUpdateRequestDto as a JSON object with seven snake_case keys, all optional.
 * One nullable String adapter handles every key in both directions. fromJson leaves absent keys
 * null and skips unknown ones, so an empty object {} yields a DTO with all seven fields null.
 * toJson writes the keys in the order of the options list.
 */
package co.evvora.data.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserUpdateRequestDtoJsonAdapter(moshi: Moshi) : JsonAdapter<UserUpdateRequestDto>() {

  /**
   * Positions 0 to 6 in this list must line up with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("first_name", "last_name",
      "birthdate", "phone", "referrer_code", "mail", "paypal_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "firstName")

  override fun fromJson(reader: JsonReader): UserUpdateRequestDto {
    reader.beginObject()
    var firstName: String? = null
    var lastName: String? = null
    var birthdate: String? = null
    var phone: String? = null
    var referrerCode: String? = null
    var mail: String? = null
    var paypalId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here, so an explicit JSON null and a missing key both end up as
        // null, and a repeated key keeps its last value.
        0 -> firstName = nullableStringAdapter.fromJson(reader)
        1 -> lastName = nullableStringAdapter.fromJson(reader)
        2 -> birthdate = nullableStringAdapter.fromJson(reader)
        3 -> phone = nullableStringAdapter.fromJson(reader)
        4 -> referrerCode = nullableStringAdapter.fromJson(reader)
        5 -> mail = nullableStringAdapter.fromJson(reader)
        6 -> paypalId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the unknown value whole, nested structures included, so the next
          // hasNext call sees a key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserUpdateRequestDto(firstName, lastName, birthdate, phone, referrerCode, mail, paypalId)
  }

  override fun toJson(writer: JsonWriter, value: UserUpdateRequestDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("first_name")
    // A null field still passes through the adapter; whether its name is kept alongside a JSON
    // null depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.firstName)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value.lastName)
    writer.name("birthdate")
    nullableStringAdapter.toJson(writer, value.birthdate)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value.phone)
    writer.name("referrer_code")
    nullableStringAdapter.toJson(writer, value.referrerCode)
    writer.name("mail")
    nullableStringAdapter.toJson(writer, value.mail)
    writer.name("paypal_id")
    nullableStringAdapter.toJson(writer, value.paypalId)
    writer.endObject()
  }

  /**
   * Capacity 42 is the label's length: 21 characters of prefix, 20 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String {
    return StringBuilder(42).append("GeneratedJsonAdapter(").append("UserUpdateRequestDto").append(
        ')').toString()
  }
}
