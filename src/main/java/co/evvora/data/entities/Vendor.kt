/*
 * A vendor that can travel through a parcel, built from a VendorResponseDto, from a
 * VendorWithCoupons or from a parcel. url is the only field that can be changed after
 * construction.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.dto.response.VendorResponseDto

data class Vendor(
        val id: Long,
        val label: String,
        val pictureUrl: String,
        var url: String) :
        Parcelable {
    constructor(dto: VendorResponseDto): this(
            id = dto.id,
            label = dto.label,
            pictureUrl = dto.imageUrl,
            url = dto.url
    )

    /**
     * Turns a VendorWithCoupons into a plain Vendor by copying the four shared fields and dropping
     * couponCount.
     */
    constructor(vendorWithCouponCount: VendorWithCoupons) : this(
            id = vendorWithCouponCount.id,
            label = vendorWithCouponCount.label,
            pictureUrl = vendorWithCouponCount.pictureUrl,
            url = vendorWithCouponCount.url
    )

    /**
     * Writes id, label, pictureUrl and url in this order; VendorCreator must read them in the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(label)
        parcel.writeString(pictureUrl)
        parcel.writeString(url)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = VendorCreator()
    }

    class VendorCreator : Parcelable.Creator<Vendor> {
        override fun createFromParcel(parcel: Parcel) = Vendor(
                id = parcel.readLong(),
                label = parcel.readString(),
                pictureUrl = parcel.readString(),
                url = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<Vendor>(size)
    }
}
