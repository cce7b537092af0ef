/*
 * Feeds a fixed list of history items into a RecyclerView, inflating one item_look view per row
 * and passing the same click callback to every holder it creates.
 */
package co.evvora.stylee.views.main.wishlist.looks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.HistoryItem
import co.evvora.stylee.R

class LookAdapter(
    private val userPosts: List<HistoryItem>,
    private val openDetail: (HistoryItem) -> Unit
) : RecyclerView.Adapter<LookViewHolder>() {

    init {
        @Suppress("LeakingThis")
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: LookViewHolder, position: Int) {
        holder.bind(userPosts[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LookViewHolder {
        return LookViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_look, parent, false), openDetail)

    }

    override fun getItemCount(): Int {
        return userPosts.size
    }

    /**
     * Stable ids are switched on in init, so userPostId must be unique within the list, or
     * RecyclerView may mix up rows.
     */
    override fun getItemId(position: Int): Long {
        return  userPosts[position].entity.userPostId
    }
}
