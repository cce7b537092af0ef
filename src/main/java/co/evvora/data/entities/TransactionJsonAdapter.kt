/*
 * Converts Transaction to and from JSON with Moshi. Each field is handed to a per-type adapter
 * that is taken from the Moshi instance at construction. fromJson matches each key against
 * options, fills nullable locals and then builds the Transaction, throwing when a required field
 * is null or absent. toJson writes all eight fields in constructor order. Each name's position in
 * options must match its branch number in fromJson.
 */
package co.evvora.data.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class TransactionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Transaction>() {
  /**
   * The order here sets the index that selectName returns: id is 0 and imageUrl is 7, and -1 means
   * an unknown key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "date",
      "amount",
      "isPayout",
      "status",
      "vendorName",
      "productName",
      "imageUrl")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "date")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "amount")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isPayout")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "status")

  /**
   * One adapter serves all three optional strings, and its null results are kept rather than
   * rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "vendorName")

  override fun fromJson(reader: JsonReader): Transaction {
    var id: Long? = null
    var date: Date? = null
    var amount: Double? = null
    var isPayout: Boolean? = null
    var status: Int? = null
    var vendorName: String? = null
    var productName: String? = null
    var imageUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required field throws at once, naming the field and the reader's path.
        // If a key repeats, the last value wins.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
            reader)
        2 -> amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
            "amount", reader)
        3 -> isPayout = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPayout",
            "isPayout", reader)
        4 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        5 -> vendorName = nullableStringAdapter.fromJson(reader)
        6 -> productName = nullableStringAdapter.fromJson(reader)
        7 -> imageUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader positioned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared throws here, while a missing optional string simply stays
    // null.
    return Transaction(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        isPayout = isPayout ?: throw Util.missingProperty("isPayout", "isPayout", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        vendorName = vendorName,
        productName = productName,
        imageUrl = imageUrl
    )
  }

  /**
   * A null Transaction throws instead of writing JSON null, so callers needing null must use
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: Transaction?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("date")
    dateAdapter.toJson(writer, value.date)
    writer.name("amount")
    doubleAdapter.toJson(writer, value.amount)
    writer.name("isPayout")
    booleanAdapter.toJson(writer, value.isPayout)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("vendorName")
    nullableStringAdapter.toJson(writer, value.vendorName)
    writer.name("productName")
    nullableStringAdapter.toJson(writer, value.productName)
    writer.name("imageUrl")
    nullableStringAdapter.toJson(writer, value.imageUrl)
    writer.endObject()
  }

  /**
   * The capacity of 33 is only an initial size hint for the builder.
   */
  override fun toString(): String = StringBuilder(33).apply {
      append("GeneratedJsonAdapter(").append("Transaction").append(')')
  }.toString()
}
