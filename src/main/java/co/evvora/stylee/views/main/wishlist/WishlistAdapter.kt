/*
 * Feeds a fixed list of Wish items into a RecyclerView, inflating item_wishlist rows and handing
 * every row the same two callbacks for removing and opening a wish.
 */
package co.evvora.stylee.views.main.wishlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Wish
import co.evvora.stylee.R

class WishlistAdapter(private val products: List<Wish>, private val unwishProduct: (Wish) -> Unit, private val openDetail: (Wish) -> Unit) : RecyclerView.Adapter<WishlistViewHolder>() {

    init {
        // Stable ids come from getItemId, so each Wish id needs to be unique within the list.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: WishlistViewHolder, position: Int) {
        holder.bind(products[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishlistViewHolder =
        WishlistViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wishlist, parent, false), unwishProduct, openDetail)

    override fun getItemCount(): Int = products.size

    override fun getItemId(position: Int): Long = products[position].id
}
