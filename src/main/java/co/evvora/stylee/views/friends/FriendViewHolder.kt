/*
 * Fills one friend row. It loads the picture into the circular image only when a URL exists. It
 * shows the full name, or the anonymous label when getFullName returns null.
 */
package co.evvora.stylee.views.friends

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Friend
import co.evvora.stylee.R
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.loadCircle

class FriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(friend: Friend) {
        friend.pictureUrl?.let {
            itemView.findViewById<ImageView>(R.id.friendImageView).loadCircle(it)
        }
        itemView.findViewById<TextView>(R.id.friendNameTextView).text =
                friend.getFullName() ?: getAppString(R.string.friends_anonymous)
    }
}
