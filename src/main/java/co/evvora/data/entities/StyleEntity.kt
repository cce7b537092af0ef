/*
 * Holds one style (id, label and picture URL), built from a StyleResponseDto and made Parcelable
 * so it can be passed between Android components. The CREATOR rebuilds instances through the
 * private Parcel constructor, which reads the fields back in the same order that writeToParcel
 * writes them.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.dto.response.StyleResponseDto

data class StyleEntity(
    val styleId: Long,
    val label: String,
    val pictureUrl: String
) : Parcelable {

    constructor(dto: StyleResponseDto) : this(
        styleId = dto.id,
        label = dto.label,
        pictureUrl = dto.imageUrl
    )

    override fun toString(): String =
        "Style(id=$styleId, label=$label, pictureUrl=$pictureUrl)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in the Parcel constructor: id, then label,
        // then picture URL.
        parcel.writeLong(styleId)
        parcel.writeString(label)
        parcel.writeString(pictureUrl)
    }

    private constructor(parcel: Parcel) : this(
        styleId = parcel.readLong(),
        label = parcel.readString()!!,
        pictureUrl = parcel.readString()!!
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StyleEntity> {
            override fun createFromParcel(parcel: Parcel) = StyleEntity(parcel)
            override fun newArray(size: Int) = arrayOfNulls<StyleEntity>(size)
        }
    }
}
