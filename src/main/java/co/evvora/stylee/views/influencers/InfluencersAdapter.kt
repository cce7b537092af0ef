/*
 * Feeds a fast-scroll RecyclerView with one flat list that mixes section header entries and
 * influencer entries, and picks the row type from the sign of each entry's id. Header rows bind
 * through InfluencerSectionViewHolder and influencer rows through InfluencerViewHolder.
 * setInfluencers replaces the whole list at once.
 */
package co.evvora.stylee.views.influencers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Influencer
import co.evvora.stylee.R
import co.evvora.stylee.views.components.follow.FollowInterface
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import java.util.Locale

class InfluencersAdapter(
    private val activity: FragmentActivity,
    private val followInterface: FollowInterface
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FastScrollRecyclerView.SectionedAdapter {

    private val influencers: MutableList<Influencer> = mutableListOf()

    init {
        // Stable ids are the entry ids. Header ids are the negated code of their letter, for
        // example 'a' gives -97, so no two headers share an id.
        setHasStableIds(true)
    }

    fun setInfluencers(data: List<Influencer>) {
        influencers.clear()
        influencers.addAll(data)
        // Redraws every row; with stable ids, RecyclerView can still match existing holders to
        // entries by id.
        notifyDataSetChanged()
    }

    override fun getItemCount() = influencers.size

    override fun getItemId(position: Int): Long {
        return influencers[position].id
    }

    // Section headers carry a negative id
    override fun getItemViewType(position: Int): Int {
        return if (influencers[position].id < 0L) 1 else 2
    }

    /**
     * Drives the fast-scroll bubble with the uppercase first letter, using Locale.US so that 'i'
     * gives 'I' on any device locale. An empty username would make substring throw.
     */
    override fun getSectionName(position: Int) =
        influencers[position].username.substring(0, 1).uppercase(Locale.US)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Type 1 always pairs with the section holder created in onCreateViewHolder, so these
        // casts match.
        if (getItemViewType(position) == 1) {
            (holder as InfluencerSectionViewHolder).bind(influencers[position])
        } else {
            (holder as InfluencerViewHolder).bind(influencers[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 inflates the section header layout; any other value builds an influencer row.
        return if (viewType == 1) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_search_attribute_section, parent, false)
            InfluencerSectionViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_search_influencer, parent, false)
            InfluencerViewHolder(v, activity, followInterface)
        }
    }
}
