/*
 * Binds one trend row in the search list: the label text and a square picture, and hands that
 * trend to the click callback passed in by the adapter.
 */
package co.evvora.stylee.views.main.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.TrendEntity
import co.evvora.stylee.R
import co.evvora.stylee.extensions.loadSquare

class TrendViewHolder(itemView: View,
                      private val onTrendClick: (TrendEntity) -> Unit) : RecyclerView.ViewHolder(itemView) {

    fun bind(trend: TrendEntity) {
        itemView.findViewById<TextView>(R.id.trendTextView).text = trend.label
        itemView.findViewById<ImageView>(R.id.trendImageView).loadSquare(trend.pictureUrl)
        // Only the picture reacts to taps; tapping the label does nothing.
        itemView.findViewById<ImageView>(R.id.trendImageView).setOnClickListener { onTrendClick(trend) }
    }
}
