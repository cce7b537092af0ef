/*
 * Holds one Instagram post's picture, size, text and author fields as an immutable value that can
 * be built from a UserPostRequestDto and passed through an Android Parcel. writeToParcel and
 * InstaPostCreator.createFromParcel must agree on field order, and CREATOR exposes the creator
 * under the static name that the Parcelable contract looks up.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.dto.request.UserPostRequestDto

data class InstaPost(val url: String = "",
                     val pictureUrl: String = "", val pictureWidth: Int = 0, val pictureHeight: Int = 0, val description: String = "",
                     val instagramUserId: String = "", val instagramUserName: String = "", val instagramUserPictureUrl: String = "") : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<InstaPost> = InstaPostCreator()
    }

    /**
     * Copies the eight DTO fields one to one, in the primary constructor's order, with nothing
     * trimmed or defaulted.
     */
    constructor(dto: UserPostRequestDto) : this(dto.url, dto.pictureUrl, dto.pictureWidth, dto.pictureHeight, dto.description, dto.instagramUserId, dto.instagramUserName, dto.instagramUserPictureUrl)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match createFromParcel: url and pictureUrl, then width and height, then
     * the four remaining strings. Changing one side alone shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(pictureUrl)
        parcel.writeInt(pictureWidth)
        parcel.writeInt(pictureHeight)
        parcel.writeString(description)
        parcel.writeString(instagramUserId)
        parcel.writeString(instagramUserName)
        parcel.writeString(instagramUserPictureUrl)
    }

    class InstaPostCreator : Parcelable.Creator<InstaPost> {

        /**
         * Reads by position, so the argument order here is the parcel layout: two strings, two
         * ints, then four strings.
         */
        override fun createFromParcel(parcel: Parcel): InstaPost =
                InstaPost(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<InstaPost?> = arrayOfNulls(size)
    }
}
