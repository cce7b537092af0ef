/*
 * Holds a brand's id, label and picture URL, built from a BrandResponseDto (whose imageUrl becomes
 * pictureUrl) and sent between Android components as a Parcel. writeToParcel and createFromParcel
 * must keep the same field order.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.dto.response.BrandResponseDto

data class Brand(
    val id: Long,
    val label: String,
    val pictureUrl: String
) : Parcelable {

    constructor(dto: BrandResponseDto) : this(dto.id, dto.label, dto.imageUrl)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(label)
        parcel.writeString(pictureUrl)
    }

    companion object {
        @JvmField
        val CREATOR = BrandCreator()

        class BrandCreator : Parcelable.Creator<Brand> {
            // Each readString is forced non-null with !!, so a null string in the parcel throws
            // NullPointerException.
            override fun createFromParcel(parcel: Parcel) = Brand(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Brand?>(size)
        }
    }
}
