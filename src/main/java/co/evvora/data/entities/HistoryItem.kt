/*
 * Bundles a user post with its products so both travel together through a parcel. The post goes in
 * first, then the product count, then each product. createFromParcel reads them back in that same
 * order.
 */
package co.evvora.data.entities

import android.os.Parcel
import android.os.Parcelable

data class HistoryItem(val entity: UserPostEntity, val products: List<UserPostProduct>) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        entity.writeToParcel(parcel, 0)
        parcel.writeInt(products.size)
        products.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = HistoryItemCreator()
    }

    class HistoryItemCreator : Parcelable.Creator<HistoryItem> {
        override fun createFromParcel(parcel: Parcel): HistoryItem {
            val userPost = UserPostEntity.CREATOR.createFromParcel(parcel)
            // The count written before the products sets how many product reads follow; a count of
            // zero yields an empty list.
            val products = List(parcel.readInt()) { UserPostProduct.CREATOR.createFromParcel(parcel) }
            return HistoryItem(userPost, products)
        }

        override fun newArray(size: Int) = arrayOfNulls<HistoryItem>(size)

    }
}
