/*
 * Shows a horizontal strip of influencers and a button leading to the full list. bindInfluencers
 * gives the inner RecyclerView a horizontal linear layout, installs a new InfluencerAdapter for
 * the given list and routes the button to onAllInfluencersClick.
 */
package co.evvora.stylee.views.main.search

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Influencer
import co.evvora.stylee.R
import co.evvora.stylee.views.components.follow.FollowInterface

class InfluencersSectionViewHolder(itemView: View,
                                   private val fragment: Fragment,
                                   private val followInterface: FollowInterface,
                                   private val onInfluencerClick: (Influencer) -> Unit,
                                   private val onAllInfluencersClick: () -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    fun bindInfluencers(influencers: List<Influencer>) {

        // The layout manager and adapter are replaced on every bind, so a recycled section starts
        // over with the new list.
        itemView.findViewById<RecyclerView>(R.id.influencersRecyclerView).layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

        itemView.findViewById<RecyclerView>(R.id.influencersRecyclerView).adapter =
            InfluencerAdapter(fragment, followInterface, influencers)

        // Setting the listener again on each bind replaces the old one, so only the latest
        // callback runs.
        itemView.findViewById<AppCompatButton>(R.id.allInfluencersButton).setOnClickListener {
            onAllInfluencersClick()
        }
    }

}
