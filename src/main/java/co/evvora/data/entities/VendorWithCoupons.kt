/*
 * A vendor together with its coupon count, parceled by hand as a long, three strings and an int.
 * Vendor's secondary constructor turns one of these into a plain Vendor by dropping the count.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable

data class VendorWithCoupons(val id: Long,
                                 val label: String,
                                 val pictureUrl: String,
                                 var url: String,
                                 val couponCount: Int) : Parcelable {

    /**
     * Keep this order in step with VendorWithCouponsCreator, or every later read is shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(label)
        parcel.writeString(pictureUrl)
        parcel.writeString(url)
        // couponCount comes last, after the same four fields Vendor writes. A Vendor parcel
        // therefore lacks this trailing int and cannot be read by VendorWithCouponsCreator.
        parcel.writeInt(couponCount)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = VendorWithCouponsCreator()
    }

    class VendorWithCouponsCreator : Parcelable.Creator<VendorWithCoupons> {
        /**
         * Reads id, label, pictureUrl, url and then couponCount, matching the write order above
         * field for field.
         */
        override fun createFromParcel(parcel: Parcel) = VendorWithCoupons(
                id = parcel.readLong(),
                label = parcel.readString(),
                pictureUrl = parcel.readString(),
                url = parcel.readString(),
                couponCount = parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<VendorWithCoupons>(size)
    }



}
