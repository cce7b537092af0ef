/*
 * Holds the similars list's header row; nothing is bound to it.
 */
package co.evvora.stylee.views.product.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ProductHeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
