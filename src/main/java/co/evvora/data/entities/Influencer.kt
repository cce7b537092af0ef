/*
 * Holds an influencer's id, capitalized username, picture URL and profile URL, and is sent between
 * Android components as a Parcel. createFromParcel reads the long and then the three strings in
 * the order writeToParcel writes them.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.dto.response.InfluencerResponseDto

data class Influencer(
    val id: Long,
    val username: String,
    val pictureUrl: String,
    val profileUrl: String
) : Parcelable {
    /**
     * username is the dto userName passed through capitalize(); the other fields copy straight
     * across.
     */
    constructor(dto: InfluencerResponseDto) : this(
        dto.id,
        dto.userName.capitalize(),
        dto.pictureUrl,
        dto.profileUrl
    )

    override fun describeContents() = 0

    /**
     * The username is written already capitalized, so unparcelling keeps it as it is and does not
     * run capitalize() again.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(username)
        parcel.writeString(pictureUrl)
        parcel.writeString(profileUrl)
    }

    companion object {
        @JvmField
        val CREATOR = InfluencerCreator()

        class InfluencerCreator : Parcelable.Creator<Influencer> {
            // All three string fields are non-null, so any null string in the parcel makes !!
            // throw.
            override fun createFromParcel(parcel: Parcel) = Influencer(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Influencer?>(size)
        }
    }
}
