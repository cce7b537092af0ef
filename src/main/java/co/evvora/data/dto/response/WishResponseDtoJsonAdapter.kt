/*
 * Converts WishResponseDto to and from JSON for Moshi. fromJson reads keys in any order into
 * nullable locals, using per-type adapters fetched once from the Moshi instance. It then builds
 * the DTO through the Kotlin default-arguments constructor, so an absent price takes its declared
 * default. A required key that is missing or explicitly null raises JsonDataException. toJson
 * writes every property in a fixed key order.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WishResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<WishResponseDto>() {

  /**
   * selectName returns an index into this list, so the when branches in fromJson must keep this
   * order; keys not listed give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "vendor_id",
      "vendor_name", "price", "currency", "store_url", "image_url", "wish_date", "cashback")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "price")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "storeUrl")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "cashback")

  @Volatile
  private var constructorRef: Constructor<WishResponseDto>? = null

  override fun fromJson(reader: JsonReader): WishResponseDto {
    var id: Long? = null
    var name: String? = null
    var vendorId: Long? = null
    var vendorName: String? = null
    // Starts at 0.0 so a non-null value is always passed; mask0 decides whether that value or the
    // declared default is used.
    var price: Double? = 0.0
    var currency: String? = null
    var storeUrl: String? = null
    var imageUrl: String? = null
    var wishDate: Long? = null
    var cashback: Boolean? = null
    // Bit mask for the default-arguments constructor, where a set bit n means parameter n takes
    // its default. All bits start set, and only bit 4, price, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    // A repeated key overwrites the value read earlier.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // The value is consumed along with the unknown name so the reader is positioned at the
          // next name.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          val value = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
              reader)
          id = value
        }
        1 -> {
          val value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          name = value
        }
        2 -> {
          val value = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vendorId",
              "vendor_id", reader)
          vendorId = value
        }
        3 -> {
          val value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vendorName",
              "vendor_name", reader)
          vendorName = value
        }
        4 -> {
          val value = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
              reader)
          price = value
          // Clears bit 4 so the price just read is used: -1 and 0x10.inv() gives -17 (0xFFFFFFEF).
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          val value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
              "currency", reader)
          currency = value
        }
        // There is no null check here, so both a JSON null and an absent store_url leave storeUrl
        // null.
        6 -> storeUrl = nullableStringAdapter.fromJson(reader)
        7 -> {
          val value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
              "image_url", reader)
          imageUrl = value
        }
        8 -> {
          val value = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wishDate",
              "wish_date", reader)
          wishDate = value
        }
        9 -> {
          val value = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cashback",
              "cashback", reader)
          cashback = value
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<WishResponseDto>? = constructorRef
    val constructor: Constructor<WishResponseDto> = if (localConstructor == null) {
      @Suppress("UNCHECKED_CAST")
      val tmp= WishResponseDto::class.java
      // The parameters are the ten properties in order, followed by the Int mask and the marker
      // type. getDeclaredConstructor throws NoSuchMethodException if this list stops matching the
      // class.
      val localConstructor2: Constructor<WishResponseDto> = tmp.getDeclaredConstructor(
          Long::class.javaPrimitiveType,
          String::class.java,
          Long::class.javaPrimitiveType,
          String::class.java,
          Double::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          String::class.java,
          Long::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      )
      constructorRef = localConstructor2
      localConstructor2
    } else {
      localConstructor
    }
    // Required values are checked in argument order, so an empty object fails on id first. The
    // trailing null fills the marker parameter.
    return constructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        name ?: throw Util.missingProperty("name", "name", reader),
        vendorId ?: throw Util.missingProperty("vendorId", "vendor_id", reader),
        vendorName ?: throw Util.missingProperty("vendorName", "vendor_name", reader), 
        price,
        currency ?: throw Util.missingProperty("currency", "currency", reader),
        storeUrl,
        imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader),
        wishDate ?: throw Util.missingProperty("wishDate", "wish_date", reader),
        cashback ?: throw Util.missingProperty("cashback", "cashback", reader),
        mask0,
        null
    )
  }

  /**
   * Keys are written in the same order as options. A null storeUrl is dropped with its name unless
   * serializeNulls is enabled on the writer.
   */
  override fun toJson(writer: JsonWriter, value: WishResponseDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("vendor_id")
    longAdapter.toJson(writer, value.vendorId)
    writer.name("vendor_name")
    stringAdapter.toJson(writer, value.vendorName)
    writer.name("price")
    doubleAdapter.toJson(writer, value.price)
    writer.name("currency")
    stringAdapter.toJson(writer, value.currency)
    writer.name("store_url")
    nullableStringAdapter.toJson(writer, value.storeUrl)
    writer.name("image_url")
    stringAdapter.toJson(writer, value.imageUrl)
    writer.name("wish_date")
    longAdapter.toJson(writer, value.wishDate)
    writer.name("cashback")
    booleanAdapter.toJson(writer, value.cashback)
    writer.endObject()
  }

  /**
   * The capacity, 37, is the exact length of the label built below.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WishResponseDto").append(')')
    }
}
