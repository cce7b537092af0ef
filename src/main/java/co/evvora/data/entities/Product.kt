/*
 * Describes a shoppable product with its vendor, price, store link and coupon count, and passes it
 * through a Parcel. It can be built from a server DTO plus the coupon list, from a Wish or from a
 * UserPostProduct. Only the DTO path derives values: it normalizes the name and counts matching
 * coupons, while the other two copy a stored count and leave both post ids null. writeToParcel and
 * ProductCreator must keep one field order, with the nullable ids and the boolean encoded as ints.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.dto.response.ProductResponseDto
import java.util.Locale

data class Product(val id: Long, val name: String, val vendorId: Long, val vendorName: String, val price: Double, val currency: String,
                   val storeUrl: String?, val imageUrl: String, val couponsCount: Int,
                   val idPost: Long?, val idPostProduct: Long?, val cashback: Boolean) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Product> = ProductCreator()
    }

    /**
     * The name is lowercased with the device's default locale and then trimmed. couponsCount is
     * the number of coupons whose vendorId equals the product's: coupon vendorIds 5, 5 and 7 with
     * dto.vendorId 5 give 2, and an empty list gives 0.
     */
    constructor(dto: ProductResponseDto, coupons: List<Coupon>) : this(dto.id,
            dto.name.toLowerCase(Locale.getDefault()).trim(),
            dto.vendorId, dto.vendorName, dto.price, dto.currency,
            dto.storeUrl, dto.imageUrl,
            coupons.filter { it.vendorId == dto.vendorId }.count(),
            dto.idPost,
            dto.postProductId,
            dto.cashback)

    /**
     * A wish has no post link, so idPost and idPostProduct are null, and the coupon count is taken
     * as stored rather than recounted.
     */
    constructor(wish: Wish) : this(wish.id, wish.name,
            wish.vendorId, wish.vendorName, wish.price, wish.currency,
            wish.storeUrl, wish.imageUrl,
            wish.couponsCount,
            null,
            null,
            wish.cashback)

    constructor(userPostProduct: UserPostProduct) : this(userPostProduct.id, userPostProduct.name,
            userPostProduct.vendorId, userPostProduct.vendorName, userPostProduct.price, userPostProduct.currency,
            userPostProduct.storeUrl, userPostProduct.imageUrl,
            userPostProduct.couponsCount,
            null,
            null,
            userPostProduct.cashback)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeLong(vendorId)
        parcel.writeString(vendorName)
        parcel.writeDouble(price)
        parcel.writeString(currency)
        parcel.writeString(storeUrl)
        parcel.writeString(imageUrl)
        parcel.writeInt(couponsCount)
        // Each nullable id is written as a flag of 1 followed by the long, or as a lone 0 when it
        // is null. The reader checks the flag before it reads a long.
        if (idPost != null) {
            parcel.writeInt(1)
            parcel.writeLong(idPost)
        } else {
            parcel.writeInt(0)
        }
        if (idPostProduct != null) {
            parcel.writeInt(1)
            parcel.writeLong(idPostProduct)
        } else {
            parcel.writeInt(0)
        }
        // The boolean is written as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (cashback) 1 else 0)
    }

    class ProductCreator : Parcelable.Creator<Product> {

        override fun createFromParcel(parcel: Parcel): Product {
            val id = parcel.readLong()
            val name = parcel.readString()
            val vendorId = parcel.readLong()
            val vendorName = parcel.readString()
            val price = parcel.readDouble()
            val currency = parcel.readString()
            val storeUrl = parcel.readString()
            val imageUrl = parcel.readString()
            val couponsCount = parcel.readInt()
            val idPost: Long? = if (parcel.readInt() != 0) parcel.readLong() else null
            val idPostProduct: Long? = if (parcel.readInt() != 0) parcel.readLong() else null
            val cashback: Boolean = parcel.readInt() != 0

            return Product(id, name,
                    vendorId, vendorName, price, currency,
                    storeUrl, imageUrl,
                    couponsCount, idPost, idPostProduct, cashback)
        }

        override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
    }
}
