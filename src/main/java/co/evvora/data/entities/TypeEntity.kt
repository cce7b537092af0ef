/*
 * Holds one type with its picture and the id of the category it belongs to, mapped from a
 * TypeResponseDto and made Parcelable. The parcel layout mixes longs and strings in a fixed order:
 * id, label, picture URL, then category id.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.dto.response.TypeResponseDto

data class TypeEntity(
    val typeId: Long,
    val label: String,
    val pictureUrl: String,
    val categoryId: Long
) : Parcelable {

    constructor(dto: TypeResponseDto) : this(
        typeId = dto.id,
        label = dto.label,
        pictureUrl = dto.imageUrl,
        categoryId = dto.categoryId
    )

    override fun toString(): String =
        "Type(id=$typeId, label=$label, pictureUrl=$pictureUrl, categoryId=$categoryId)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(typeId)
        parcel.writeString(label)
        parcel.writeString(pictureUrl)
        // categoryId comes after the strings in the parcel, and reading it at any other position
        // would hand wrong values to every field read after it.
        parcel.writeLong(categoryId)
    }

    private constructor(parcel: Parcel) : this(
        typeId = parcel.readLong(),
        label = parcel.readString()!!,
        pictureUrl = parcel.readString()!!,
        categoryId = parcel.readLong()
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TypeEntity> {
            override fun createFromParcel(parcel: Parcel) = TypeEntity(parcel)
            override fun newArray(size: Int) = arrayOfNulls<TypeEntity>(size)
        }
    }
}
