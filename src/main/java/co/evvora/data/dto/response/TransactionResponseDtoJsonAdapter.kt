/*
 * Converts TransactionResponseDto to and from a JSON object with seven keys. Four of them (id,
 * date, amount and status) are required and non-null, while vendor_name, product_name and
 * image_url may be null or missing. fromJson gathers the values into nullable locals while it
 * walks the object, then checks the required ones after endObject. toJson writes all seven keys in
 * a fixed order.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TransactionResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransactionResponseDto>() {
  /**
   * Positions 0 to 6 are the selectName results that the when in fromJson branches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "date", "amount",
      "status", "vendor_name", "product_name", "image_url")

  /**
   * One Long adapter serves both id and date.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "id")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "amount")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "status")

  /**
   * A single nullable String adapter is shared by the three optional fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "vendorName")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TransactionResponseDto").append(')') }

  override fun fromJson(reader: JsonReader): TransactionResponseDto {
    var id: Long? = null
    var date: Long? = null
    var amount: Double? = null
    var status: Int? = null
    var vendorName: String? = null
    var productName: String? = null
    var imageUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> date = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
            reader)
        2 -> amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
            "amount", reader)
        3 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        // These three fields get no null check, so a JSON null and an absent key both leave the
        // field null, and the two cases cannot be told apart afterwards.
        4 -> vendorName = nullableStringAdapter.fromJson(reader)
        5 -> productName = nullableStringAdapter.fromJson(reader)
        6 -> imageUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":1,"date":2,"amount":9.5,"status":0} yields vendorName, productName and
    // imageUrl all null, while dropping status instead throws a missing-property error.
    return TransactionResponseDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        vendorName = vendorName,
        productName = productName,
        imageUrl = imageUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: TransactionResponseDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("date")
    longAdapter.toJson(writer, value.date)
    writer.name("amount")
    doubleAdapter.toJson(writer, value.amount)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    // A null optional field still has its name written here, and whether the pair appears in the
    // output depends on the writer's serializeNulls setting.
    writer.name("vendor_name")
    nullableStringAdapter.toJson(writer, value.vendorName)
    writer.name("product_name")
    nullableStringAdapter.toJson(writer, value.productName)
    writer.name("image_url")
    nullableStringAdapter.toJson(writer, value.imageUrl)
    writer.endObject()
  }
}
