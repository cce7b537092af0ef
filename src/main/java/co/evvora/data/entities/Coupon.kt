/*
 * Holds a coupon's id, title, end date, code, discount and owning vendor id, and is sent between
 * Android components as a Parcel. It is built from a CouponResponseDto plus a vendorId that the
 * caller supplies. CREATOR rebuilds it by reading fields in writeToParcel's order.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.dto.response.CouponResponseDto

data class Coupon(
    val id: Long,
    val title: String,
    val endDate: Long,
    val code: String,
    val discount: String,
    val vendorId: Long
) : Parcelable {

    constructor(dto: CouponResponseDto, vendorId: Long) :
            this(dto.id, dto.title, dto.endDate, dto.code, dto.discount, vendorId)

    override fun describeContents() = 0

    /**
     * Three longs and three strings are interleaved; createFromParcel reads them in exactly this
     * order, so reordering one write garbles every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeLong(endDate)
        parcel.writeString(code)
        parcel.writeString(discount)
        parcel.writeLong(vendorId)
    }

    companion object {
        @JvmField
        val CREATOR = CouponCreator()

        class CouponCreator : Parcelable.Creator<Coupon> {
            // Every string read is forced non-null with !!, so a parcel holding a null string for
            // title, code or discount throws NullPointerException.
            override fun createFromParcel(parcel: Parcel) = Coupon(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )

            // Returns a null-filled array of the requested size, which Parcelable.Creator needs
            // for reading arrays.
            override fun newArray(size: Int) = arrayOfNulls<Coupon?>(size)
        }
    }
}
