/*
 * Holds a type category, just an id and a label, converted from a TypeCategoryResponseDto and made
 * Parcelable for passing between components. Its parcel format is a long followed by one string;
 * the private constructor reads them in that order and throws if the label slot holds null.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.dto.response.TypeCategoryResponseDto

data class TypeCategoryEntity(
    val typeCategoryId: Long,
    val label: String
) : Parcelable {

    constructor(dto: TypeCategoryResponseDto) : this(
        typeCategoryId = dto.id,
        label = dto.label
    )

    override fun toString(): String =
        "TypeCategory(id=$typeCategoryId, label=$label)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(typeCategoryId)
        parcel.writeString(label)
    }

    private constructor(parcel: Parcel) : this(
        typeCategoryId = parcel.readLong(),
        label = parcel.readString()!!
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TypeCategoryEntity> {
            override fun createFromParcel(parcel: Parcel) = TypeCategoryEntity(parcel)
            override fun newArray(size: Int) = arrayOfNulls<TypeCategoryEntity>(size)
        }
    }
}
