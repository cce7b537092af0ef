/*
 * Holds one product attached to a user post. It is built either from a ProductResponseDto, with
 * the coupon count and post id supplied by the caller, or rebuilt from a parcel by
 * UserPostProductCreator. Each field crosses the parcel as a single long, double, int or string.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.dto.response.ProductResponseDto
import java.util.Locale

/**
 * Parcelable by hand: writeToParcel and UserPostProductCreator must list the fields in the same order,
 * since a parcel carries no field names.
 */
data class UserPostProduct(val id: Long,
                           val name: String,
                           val vendorId: Long,
                           val vendorName: String,
                           val price: Double,
                           val currency: String,
                           val storeUrl: String?,
                           val imageUrl: String,
                           val couponsCount: Int,
                           val cashback: Boolean,
                           val userPostId: Long) :
        Parcelable {
    constructor(dto: ProductResponseDto, couponsCount: Int, userPostId: Long) : this(
            id = dto.id,
            name = dto.name.toLowerCase(Locale.getDefault()).capitalize(),
            vendorId = dto.vendorId,
            vendorName = dto.vendorName,
            price = dto.price,
            currency = dto.currency,
            storeUrl = dto.storeUrl,
            imageUrl = dto.imageUrl,
            couponsCount = couponsCount,
            cashback = dto.cashback,
            userPostId = userPostId
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeLong(vendorId)
        parcel.writeString(vendorName)
        parcel.writeDouble(price)
        parcel.writeString(currency)
        // storeUrl may be null; writeString records the null and readString gives it back as null
        // on the other side.
        parcel.writeString(storeUrl)
        parcel.writeString(imageUrl)
        parcel.writeInt(couponsCount)
        // The Boolean is stored as an int, 1 for true and 0 for false, because the creator reads
        // it back with readInt.
        parcel.writeInt(if (cashback) 1 else 0)
        parcel.writeLong(userPostId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = UserPostProductCreator()
    }

    class UserPostProductCreator : Parcelable.Creator<UserPostProduct> {
        override fun createFromParcel(parcel: Parcel) = UserPostProduct(
                id = parcel.readLong(),
                name = parcel.readString(),
                vendorId = parcel.readLong(),
                vendorName = parcel.readString(),
                price = parcel.readDouble(),
                currency = parcel.readString(),
                storeUrl = parcel.readString(),
                imageUrl = parcel.readString(),
                couponsCount = parcel.readInt(),
                cashback = parcel.readInt() != 0,
                userPostId = parcel.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<UserPostProduct>(size)
    }
}
