/*
 * Feeds a RecyclerView with one influencers section row followed by one row per trend, so an
 * adapter position is a trend index shifted by one. getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder back by position, so all three must agree that position 0 is the header. The click
 * callbacks are passed to the holders unchanged.
 */
package co.evvora.stylee.views.main.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Influencer
import co.evvora.data.entities.TrendEntity
import co.evvora.stylee.R
import co.evvora.stylee.views.components.follow.FollowInterface

class TrendsAdapter(private val fragment: Fragment,
                    private val followInterface: FollowInterface,
                    private val influencers: List<Influencer>,
                    private val trends: List<TrendEntity>,
                    private val onInfluencerClick: (Influencer) -> Unit,
                    private val onTrendClick: (TrendEntity) -> Unit,
                    private val onAllInfluencersClick: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TYPE_INFLUENCERS = 1
    private val TYPE_TREND_LEFT = 2
    private val TYPE_TREND_RIGHT = 3

    init {
        // With stable ids, each trendId must differ from every other trendId and from the header's
        // 0L, or the RecyclerView treats two rows as the same item.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long =
            if (position == 0) {
                0L
            } else {
                // Position 3 reads trends[2] because the header takes position 0.
                trends[position - 1].trendId
            }

    /**
     * The extra row keeps the influencers section visible even when trends is empty.
     */
    override fun getItemCount() = trends.size + 1


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            (holder as InfluencersSectionViewHolder).bindInfluencers(influencers)
        } else {
            (holder as TrendViewHolder).bind(trends[position - 1])
        }
    }

    // The first row is the influencers section, trends then alternate between left and right layouts
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> TYPE_INFLUENCERS
            // Odd positions use the left layout: trends[0] at position 1 is left, trends[1] at
            // position 2 is right, and trends[2] is left again.
            position%2 == 1 -> TYPE_TREND_LEFT
            else  -> TYPE_TREND_RIGHT
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_INFLUENCERS -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_influencers, parent, false)
                return InfluencersSectionViewHolder(view, fragment, followInterface, onInfluencerClick, onAllInfluencersClick)
            }
            TYPE_TREND_LEFT -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_trend_left, parent, false)
                return TrendViewHolder(view, onTrendClick)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_trend_right, parent, false)
                return TrendViewHolder(view, onTrendClick)
            }
        }
    }

}
