/*
 * Holds one user post with its picture, description, hashtags, status and linked influencer,
 * flattened from a UserPostResponseDto into plain fields so it can be Parcelable. The DTO
 * constructor collapses the tag list and the nested influencer object into strings. The parcel
 * methods then write and read eight values in a fixed order.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.dto.response.UserPostResponseDto

data class UserPostEntity(
    val userPostId: Long,
    val pictureUrl: String,
    val description: String,
    val hashtags: String,
    val influencerName: String,
    val influencerProfileUrl: String,
    val influencerPictureUrl: String,
    val status: Int
) : Parcelable {

    /**
     * Tags are joined with single spaces, so ["summer", "sale"] becomes "summer sale" and an empty
     * list gives an empty string. A tag that itself contains a space cannot be split back out
     * exactly.
     */
    constructor(dto: UserPostResponseDto) : this(
        userPostId = dto.id,
        pictureUrl = dto.pictureUrl,
        description = dto.description,
        hashtags = dto.tags.joinToString(" "),
        influencerName = dto.influencer.userName,
        influencerProfileUrl = dto.influencer.profileUrl,
        influencerPictureUrl = dto.influencer.pictureUrl,
        status = dto.status
    )

    override fun toString(): String =
        "UserPost(id=$userPostId, pictureUrl=$pictureUrl, description=$description, hashtags=$hashtags" +
                ", influencerName=$influencerName, influencerProfileUrl=$influencerProfileUrl" +
                ", influencerPictureUrl=$influencerPictureUrl, status=$status)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userPostId)
        parcel.writeString(pictureUrl)
        parcel.writeString(description)
        parcel.writeString(hashtags)
        parcel.writeString(influencerName)
        parcel.writeString(influencerProfileUrl)
        parcel.writeString(influencerPictureUrl)
        // Status is an Int and is written last, so readInt in the Parcel constructor must stay the
        // final read.
        parcel.writeInt(status)
    }

    private constructor(parcel: Parcel) : this(
        userPostId = parcel.readLong(),
        pictureUrl = parcel.readString()!!,
        description = parcel.readString()!!,
        hashtags = parcel.readString()!!,
        influencerName = parcel.readString()!!,
        influencerProfileUrl = parcel.readString()!!,
        influencerPictureUrl = parcel.readString()!!,
        status = parcel.readInt()
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserPostEntity> {
            override fun createFromParcel(parcel: Parcel) = UserPostEntity(parcel)
            override fun newArray(size: Int) = arrayOfNulls<UserPostEntity>(size)
        }
    }
}
