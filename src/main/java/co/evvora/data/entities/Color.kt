/*
 * A Parcelable color option: writeToParcel writes id, label and pictureUrl, and ColorCreator reads
 * them back in that same order.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.dto.response.ColorResponseDto

data class Color(
    val id: Long,
    val label: String,
    val pictureUrl: String
) : Parcelable {
    constructor(dto: ColorResponseDto) : this(dto.id, dto.label, dto.imageUrl)

    // pictureUrl holds either a color string or an image URL
    fun getParsedColor() = android.graphics.Color.parseColor(pictureUrl)
    /**
     * Prefix test only, so "https" values also match.
     */
    fun isHttpPictureUrl() = pictureUrl.startsWith("http")

    override fun toString() = "Color(id=$id, label=$label, pictureUrl=$pictureUrl)"

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(label)
        parcel.writeString(pictureUrl)
    }

    companion object {
        @JvmField
        val CREATOR = ColorCreator()

        class ColorCreator : Parcelable.Creator<Color> {
            // Non-null assertions throw if a string came back null; read order must mirror
            // writeToParcel.
            override fun createFromParcel(parcel: Parcel) =
                Color(parcel.readLong(), parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Color?>(size)
        }
    }
}
