/*
 * Pairs a post id with an awesomeness value copied from a LikeResponseDto. It is parcelled as a
 * long followed by an int, and createFromParcel reads the two values back in that same order.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.dto.response.LikeResponseDto

data class PostLike(val idPost: Long, val awesomeness: Int) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PostLike> = PostLikeCreator()
    }

    constructor(dto: LikeResponseDto) : this(dto.idPost, dto.awesomeness)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(idPost)
        parcel.writeInt(awesomeness)
    }

    class PostLikeCreator : Parcelable.Creator<PostLike> {

        override fun createFromParcel(parcel: Parcel): PostLike = PostLike(parcel.readLong(), parcel.readInt())

        override fun newArray(size: Int): Array<PostLike?> = arrayOfNulls(size)
    }
}
