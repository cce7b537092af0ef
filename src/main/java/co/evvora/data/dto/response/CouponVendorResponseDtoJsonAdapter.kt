/*
 * Maps a vendor JSON object, holding four scalar keys and a nested coupons array, to a
 * CouponVendorResponseDto and back. Scalars pass through a shared Long or String adapter. The
 * array goes through a List adapter built from a parameterized type, which hands each element to
 * the adapter Moshi supplies for CouponResponseDto. fromJson reads keys in any order, skips
 * unknown ones and builds the DTO only once all five are present and non-null. toJson writes them
 * back in a fixed order.
 */
package co.evvora.data.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CouponVendorResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CouponVendorResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "vendor_id",
        "vendor_name",
        "vendor_url",
        "picture_url",
        "coupons"
    )

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.java,
        emptySet<Annotation>(), "vendorId"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet<Annotation>(), "vendorName"
    )

    /**
     * The element type must be given through Types.newParameterizedType, because List::class.java
     * alone carries no element type and Moshi could not pick the coupon adapter.
     */
    private val listOfCouponResponseDtoAdapter: JsonAdapter<List<CouponResponseDto>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                CouponResponseDto::class.java
            ),
            emptySet<Annotation>(), "coupons"
        )

    override fun fromJson(
        reader: JsonReader
    ): CouponVendorResponseDto {
        reader.beginObject()
        var vendorId: Long? = null
        var vendorName: String? = null
        var vendorUrl: String? = null
        var pictureUrl: String? = null
        var coupons: List<CouponResponseDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Skipping unknown keys keeps extra vendor fields in a response from breaking
                    // decoding.
                    reader.skipValue()
                }
                0 -> {
                    vendorId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "vendorId",
                        "vendor_id", reader
                    )
                }
                1 -> {
                    vendorName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "vendorName",
                        "vendor_name", reader
                    )
                }
                2 -> {
                    vendorUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "vendorUrl",
                        "vendor_url", reader
                    )
                }
                3 -> {
                    pictureUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pictureUrl",
                        "picture_url", reader
                    )
                }
                4 -> {
                    // An empty array yields an empty list and passes; only a JSON null or a
                    // failing coupon element aborts. A coupon missing its code, for instance,
                    // throws from the nested adapter, and the whole vendor fails.
                    coupons = listOfCouponResponseDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "coupons",
                        "coupons", reader
                    )
                }
            }
        }
        reader.endObject()
        // Example: {"vendor_id":7,"vendor_name":"A","vendor_url":"u","picture_url":"p"} ends the
        // loop with coupons still null, so the last check throws missingProperty for coupons.
        if (vendorId == null) {
            throw Util.missingProperty("vendorId", "vendor_id", reader)
        }
        if (vendorName == null) {
            throw Util.missingProperty("vendorName", "vendor_name", reader)
        }
        if (vendorUrl == null) {
            throw Util.missingProperty("vendorUrl", "vendor_url", reader)
        }
        if (pictureUrl == null) {
            throw Util.missingProperty("pictureUrl", "picture_url", reader)
        }
        if (coupons == null) {
            throw Util.missingProperty("coupons", "coupons", reader)
        }
        return CouponVendorResponseDto(
            vendorId, vendorName,
            vendorUrl, pictureUrl, coupons
        )
    }

    override fun toJson(
        writer: JsonWriter, value: CouponVendorResponseDto?
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vendor_id")
        longAdapter.toJson(writer, value.vendorId)
        writer.name("vendor_name")
        stringAdapter.toJson(writer, value.vendorName)
        writer.name("vendor_url")
        stringAdapter.toJson(writer, value.vendorUrl)
        writer.name("picture_url")
        stringAdapter.toJson(writer, value.pictureUrl)
        writer.name("coupons")
        // The list adapter writes a JSON array, encoding each coupon as a nested object.
        listOfCouponResponseDtoAdapter.toJson(writer, value.coupons)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CouponVendorResponseDto)"
    }
}
