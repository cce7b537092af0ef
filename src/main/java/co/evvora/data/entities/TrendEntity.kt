/*
 * Holds one trend, a labelled picture with a tag, mapped from a TrendResponseDto and made
 * Parcelable so it can travel in Android bundles or intents. The CREATOR calls the private Parcel
 * constructor, which reads the long id and three strings in exactly the order writeToParcel wrote
 * them.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.dto.response.TrendResponseDto

data class TrendEntity(
    val trendId: Long,
    val label: String,
    val pictureUrl: String,
    val tag: String
) : Parcelable {

    constructor(dto: TrendResponseDto) : this(
        trendId = dto.id,
        label = dto.label,
        pictureUrl = dto.imageUrl,
        tag = dto.tag
    )

    override fun toString(): String =
        "Trend(id=$trendId, label=$label, pictureUrl=$pictureUrl, tag=$tag)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(trendId)
        parcel.writeString(label)
        parcel.writeString(pictureUrl)
        // The tag is written last, so it must stay the last string read back.
        parcel.writeString(tag)
    }

    private constructor(parcel: Parcel) : this(
        trendId = parcel.readLong(),
        label = parcel.readString()!!,
        pictureUrl = parcel.readString()!!,
        tag = parcel.readString()!!
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrendEntity> {
            override fun createFromParcel(parcel: Parcel) = TrendEntity(parcel)
            override fun newArray(size: Int) = arrayOfNulls<TrendEntity>(size)
        }
    }
}
