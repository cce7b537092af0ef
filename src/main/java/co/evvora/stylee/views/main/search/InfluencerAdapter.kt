/*
 * Binds a fixed list of influencers to a RecyclerView, one row per entry, each inflated from
 * item_influencer and handed the fragment and follow interface. Row ids come from each
 * influencer's id.
 */
package co.evvora.stylee.views.main.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Influencer
import co.evvora.stylee.R
import co.evvora.stylee.views.components.follow.FollowInterface

class InfluencerAdapter(private val fragment: Fragment,
                        private val followInterface: FollowInterface,
                        private val influencers: List<Influencer>) :
    RecyclerView.Adapter<InfluencerViewHolder>() {

    init {
        // Stable ids rely on getItemId giving each row a distinct id; here that is the influencer
        // id, so the list should not hold two entries with the same id.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: InfluencerViewHolder, position: Int) =
        holder.bind(influencers[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        InfluencerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_influencer, parent, false), fragment, followInterface)

    override fun getItemCount() = influencers.size

    override fun getItemId(position: Int) = influencers[position].id

}
