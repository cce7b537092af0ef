/*
 * Renders a section header row by writing the entry's username into the section text view; for
 * header entries that username is the single section letter.
 */
package co.evvora.stylee.views.influencers

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Influencer
import co.evvora.stylee.R

class InfluencerSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(influencer: Influencer) {
        itemView.findViewById<AppCompatTextView>(R.id.sectionTextView).run {
            text = influencer.username
        }
    }
}
