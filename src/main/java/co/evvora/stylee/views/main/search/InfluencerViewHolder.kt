/*
 * Fills one influencer row. Each bind builds a fresh InfluencerView from the fragment's context
 * and view lifecycle owner, puts it in the row's container and shows the username. The fragment
 * must have a live view when binding, since requireContext and viewLifecycleOwner throw otherwise.
 */
package co.evvora.stylee.views.main.search

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Influencer
import co.evvora.stylee.R
import co.evvora.stylee.views.components.follow.FollowInterface
import co.evvora.stylee.views.components.follow.InfluencerView

class InfluencerViewHolder(
    itemView: View,
    private val fragment: Fragment,
    private val followInterface: FollowInterface
) : RecyclerView.ViewHolder(itemView) {


    fun bind(influencer: Influencer) {

        val influencerView = InfluencerView(
            ctx = fragment.requireContext(),
            lifecycleOwner = fragment.viewLifecycleOwner,
            followInterface = followInterface,
            influencer = influencer,
            enableClick = true
        )

        // Clearing first keeps the container at one child when a recycled row is bound again;
        // otherwise views from earlier binds would pile up.
        itemView.findViewById<FrameLayout>(R.id.influencerViewContainer).removeAllViews()
        itemView.findViewById<FrameLayout>(R.id.influencerViewContainer).addView(influencerView)
        val username = itemView.findViewById<TextView>(R.id.influencerTextView)
        username.text = influencer.username
    }


}
