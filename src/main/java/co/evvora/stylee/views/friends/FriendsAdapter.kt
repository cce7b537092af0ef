/*
 * Backs the horizontal friends list: one row per friend from a fixed list, each inflated from
 * item_friend and bound by FriendViewHolder.
 */
package co.evvora.stylee.views.friends

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Friend
import co.evvora.stylee.R

class FriendsAdapter(private val friends: List<Friend>) : RecyclerView.Adapter<FriendViewHolder>() {

    init {
        // Stable ids come from each friend's id, so RecyclerView expects the ids to be unique
        // within the list.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: FriendViewHolder, position: Int) = holder.bind(friends[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder =
            FriendViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_friend, parent, false))

    override fun getItemCount(): Int = friends.size

    override fun getItemId(position: Int): Long = friends[position].id
}
