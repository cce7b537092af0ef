/*
 * A product the user wished for, created from a WishResponseDto plus a coupon count, from a
 * Product, or from a parcel. Both non-parcel constructors normalise the name to lowercase with its
 * first letter uppercased. The parcel layout matches UserPostProduct's up to couponsCount, then
 * carries wishDate and cashback where that class has cashback and userPostId.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.dto.response.WishResponseDto
import java.util.Locale

data class Wish(
        val id: Long,
        val name: String,
        val vendorId: Long,
        val vendorName: String,
        val price: Double,
        val currency: String,
        val storeUrl: String?,
        val imageUrl: String,
        val couponsCount: Int,
        val wishDate: Long,
        val cashback: Boolean) :
        Parcelable {
    /**
     * The coupon count comes from the caller rather than from the DTO; every other field is copied
     * from the DTO.
     */
    constructor(dto: WishResponseDto, couponsCount: Int) : this(
            id = dto.id,
            name = dto.name.toLowerCase(Locale.getDefault()).capitalize(),
            vendorId = dto.vendorId,
            vendorName = dto.vendorName,
            price = dto.price,
            currency = dto.currency,
            storeUrl = dto.storeUrl,
            imageUrl = dto.imageUrl,
            couponsCount = couponsCount,
            wishDate = dto.wishDate,
            cashback = dto.cashback
    )

    /**
     * Copies a Product field by field, but stamps wishDate with the moment of construction instead
     * of taking it from the product.
     */
    constructor(product: Product) : this(
            id = product.id,
            name = product.name.toLowerCase(Locale.getDefault()).capitalize(),
            vendorId = product.vendorId,
            vendorName = product.vendorName,
            price = product.price,
            currency = product.currency,
            storeUrl = product.storeUrl,
            imageUrl = product.imageUrl,
            couponsCount = product.couponsCount,
            wishDate = System.currentTimeMillis() / 1000,
            cashback = product.cashback
    )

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
        // wishDate is written before cashback, and WishCreator reads the long in that same slot.
        parcel.writeLong(wishDate)
        parcel.writeInt(if (cashback) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = WishCreator()
    }

    class WishCreator : Parcelable.Creator<Wish> {
        override fun createFromParcel(parcel: Parcel) = Wish(
                id = parcel.readLong(),
                name = parcel.readString(),
                vendorId = parcel.readLong(),
                vendorName = parcel.readString(),
                price = parcel.readDouble(),
                currency = parcel.readString(),
                storeUrl = parcel.readString(),
                imageUrl = parcel.readString(),
                couponsCount = parcel.readInt(),
                wishDate = parcel.readLong(),
                cashback = parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<Wish>(size)
    }
}
