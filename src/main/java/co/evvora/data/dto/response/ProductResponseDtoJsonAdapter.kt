/*
 * Reads and writes product JSON for ProductResponseDto, mapping snake_case keys such as
 * "vendor_id" onto properties. While scanning the object, fromJson fills locals and records in
 * mask0 whether "price" arrived. It then calls the data class's defaulting constructor by
 * reflection, so an absent price takes the property default. Required keys are checked only after
 * endObject. Explicit nulls on non-null properties fail as soon as they are read, while the three
 * nullable properties accept null or absence. The reflected constructor is looked up once and
 * cached in constructorRef.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class ProductResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ProductResponseDto>() {
    /**
     * Volatile, so a constructor stored by one thread is visible to the others. Two threads that
     * both see null only repeat the same lookup and store equal results.
     */
    @Volatile
    private var constructorRef: Constructor<ProductResponseDto>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "vendor_id", "vendor_name", "price", "currency",
        "store_url", "image_url", "id_post", "post_product_id", "cashback"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "price")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "storeUrl")
    /**
     * Asking for the boxed Long type gives an adapter that returns null for a JSON null, which
     * idPost and postProductId need.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "idPost")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "cashback")

    override fun fromJson(reader: JsonReader): ProductResponseDto {
        var id: Long? = null
        var name: String? = null
        var vendorId: Long? = null
        var vendorName: String? = null
        // A primitive placeholder. When the key is missing, this 0.0 is still passed to the
        // constructor but ignored, because its mask bit stays set.
        var price = 0.0
        var currency: String? = null
        var storeUrl: String? = null
        var imageUrl: String? = null
        var idPost: Long? = null
        var postProductId: Long? = null
        var cashback: Boolean? = null
        // Bit 4 stays set while "price" is absent, so the constructor applies its default
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> vendorId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("vendorId", "vendor_id", reader)
                3 -> vendorName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("vendorName", "vendor_name", reader)
                4 -> {
                    price = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("price", "price", reader)
                    // Clears only bit 4. For example, -1 and 0xffffffef gives 0xffffffef (that is
                    // -17), which tells the constructor to use the parsed price instead of the
                    // default.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> currency = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("currency", "currency", reader)
                // A null and a missing store_url both leave storeUrl null, and no missing-property
                // check follows for it.
                6 -> storeUrl = nullableStringAdapter.fromJson(reader)
                7 -> imageUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("imageUrl", "image_url", reader)
                8 -> idPost = nullableLongAdapter.fromJson(reader)
                9 -> postProductId = nullableLongAdapter.fromJson(reader)
                10 -> cashback = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cashback", "cashback", reader)
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These parameter types must match the declaration order in ProductResponseDto exactly.
        // The trailing Int mask and marker class select the Kotlin constructor that substitutes
        // defaults for set bits. If this list drifts from the data class, getDeclaredConstructor
        // throws NoSuchMethodException.
        val localConstructor: Constructor<ProductResponseDto> = this.constructorRef
            ?: ProductResponseDto::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                Double::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // The arguments follow the same order as the reflected parameters, and the final null
        // fills the marker slot. A missing required key is reported here with both its property
        // name and its JSON name.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            vendorId ?: throw Util.missingProperty("vendorId", "vendor_id", reader),
            vendorName ?: throw Util.missingProperty("vendorName", "vendor_name", reader),
            price,
            currency ?: throw Util.missingProperty("currency", "currency", reader),
            storeUrl,
            imageUrl ?: throw Util.missingProperty("imageUrl", "image_url", reader),
            idPost,
            postProductId,
            cashback ?: throw Util.missingProperty("cashback", "cashback", reader),
            mask0,
            null
        )
    }

    /**
     * Writes all eleven keys in a fixed order whatever the input order was. Nullable properties go
     * through the nullable adapters, so a null value needs no special case.
     */
    override fun toJson(writer: JsonWriter, value: ProductResponseDto?) {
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
        writer.name("id_post")
        nullableLongAdapter.toJson(writer, value.idPost)
        writer.name("post_product_id")
        nullableLongAdapter.toJson(writer, value.postProductId)
        writer.name("cashback")
        booleanAdapter.toJson(writer, value.cashback)
        writer.endObject()
    }

    /**
     * The capacity 40 is exactly the 21 + 18 + 1 characters of the three appended parts.
     */
    override fun toString(): String {
        return StringBuilder(40)
            .append("GeneratedJsonAdapter(")
            .append("ProductResponseDto")
            .append(')')
            .toString()
    }
}
