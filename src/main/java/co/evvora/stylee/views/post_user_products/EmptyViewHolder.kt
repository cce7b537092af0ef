/*
 * Holds the placeholder row that UserPostProductsAdapter shows when a post has no products.
 * Nothing is bound to it.
 */
package co.evvora.stylee.views.post_user_products

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
