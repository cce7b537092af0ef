/*
 * Models a feed post with an optional influencer, its products and per-level like counts, and
 * carries it between components as a Parcelable. A post is built either from a server response DTO
 * plus the coupon list, which is passed down so each Product can count its vendor's coupons, or
 * from a saved history item. writeToParcel and PostCreator must keep the same sequence, including
 * the presence flag before the influencer and the count before the products.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.evvora.data.dto.response.PostResponseDto

data class Post(val id: Long, val influencer: Influencer?, val pictureUrl: String, val pictureRatio: String, val products: List<Product>,
                val description: String, val like: Int, var likes1: Int, var likes2: Int, var likes3: Int) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Post> = PostCreator()
    }

    constructor(dto: PostResponseDto, coupons: List<Coupon>) : this(dto.id,
            dto.influencer?.let { Influencer(it) },
            dto.pictureUrl, dto.pictureRatio,
            dto.products.map { Product(it, coupons) }, dto.description,
            dto.likes, dto.likes1Count, dto.likes2Count, dto.likes3Count)

    /**
     * History items have no influencer id, picture ratio or like data, so the influencer id is 0,
     * the ratio is fixed to "portrait" and all four counters start at 0.
     */
    constructor(userPost: HistoryItem) : this(userPost.entity.userPostId,
            Influencer(0L, userPost.entity.influencerName,
                    userPost.entity.influencerPictureUrl, userPost.entity.influencerProfileUrl),
            userPost.entity.pictureUrl, "portrait",
            userPost.products.map { Product(it) }, userPost.entity.description,
            0, 0, 0, 0)

    // Level (1, 2 or 3) with the most likes; the lower level wins a tie
    fun getTopLikesLevel(): Int {
        // Example: likes 3, 5, 5 give a max of 5; likes1 does not match but likes2 does, so the
        // result is 2.
        val max = listOf(likes1, likes2, likes3).max()
        return when (max) {
            likes1 -> 1
            likes2 -> 2
            else -> 3
        }
    }

    /**
     * Sums only the three level counters; the separate like field is not included.
     */
    fun getLikesTotal(): Int = likes1 + likes2 + likes3

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // An int flag of 1 or 0 comes before the influencer, so the reader knows whether
        // Influencer data follows.
        if (influencer != null) {
            parcel.writeInt(1)
            influencer.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(pictureUrl)
        parcel.writeString(pictureRatio)
        // The product count is written first, so createFromParcel knows how many Product records
        // to read back.
        parcel.writeInt(products.size)
        for (product in products) {
            product.writeToParcel(parcel, 0)
        }
        parcel.writeString(description)
        parcel.writeInt(like)
        parcel.writeInt(likes1)
        parcel.writeInt(likes2)
        parcel.writeInt(likes3)
    }

    class PostCreator : Parcelable.Creator<Post> {

        override fun createFromParcel(parcel: Parcel): Post {
            val id = parcel.readLong()
            val influencer: Influencer? = if (parcel.readInt() != 0) Influencer.CREATOR.createFromParcel(parcel) else null
            val pictureUrl = parcel.readString()
            val pictureRatio = parcel.readString()
            val productsCount = parcel.readInt()

            val products = arrayListOf<Product>()
            for (i in 0 until productsCount) {
                products.add(Product.CREATOR.createFromParcel(parcel))
            }

            val description = parcel.readString()
            val likeCount = parcel.readInt()
            val likesFirst = parcel.readInt()
            val likesSecond = parcel.readInt()
            val likesThird = parcel.readInt()

            return Post(id, influencer, pictureUrl, pictureRatio,
                    products, description, likeCount, likesFirst, likesSecond, likesThird)
        }

        override fun newArray(size: Int): Array<Post?> = arrayOfNulls(size)
    }
}
