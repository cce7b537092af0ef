/*
 * Fills one grid cell from a history item: it loads the picture as a rounded, center-cropped
 * square, picks one of two tag icons from the status, and sends the item to the callback on tap.
 */
package co.evvora.stylee.views.main.wishlist.looks

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.HistoryItem
import co.evvora.stylee.R
import co.evvora.stylee.extensions.loadSquareRoundedCenterCropped
import kotlinx.android.synthetic.main.item_look.view.*

class LookViewHolder(
    itemView: View,
    private val openDetail: (HistoryItem) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    fun bind(userPost: HistoryItem) {
        itemView.userPostImageView.loadSquareRoundedCenterCropped(userPost.entity.pictureUrl)

        if (userPost.entity.status == 1) {
            itemView.userPostProductsLabel.setImageResource(R.drawable.ic_label_tag_white_info)
        } else {
            itemView.userPostProductsLabel.setImageResource(R.drawable.ic_label_tag_white)
        }

        // The listener is set again on every bind, so a recycled holder reports the item it
        // currently shows.
        itemView.userPostImageView.setOnClickListener {
            openDetail.invoke(userPost)
        }
    }
}
