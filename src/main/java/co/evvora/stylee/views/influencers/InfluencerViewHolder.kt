/*
 * Renders one influencer row: a follow component for the influencer goes into the buttonFollow
 * container, and the username goes into the row's text view.
 */
package co.evvora.stylee.views.influencers

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Influencer
import co.evvora.stylee.R
import co.evvora.stylee.views.components.follow.FollowInterface
import co.evvora.stylee.views.components.follow.InfluencerView

class InfluencerViewHolder(itemView: View, private val activity: FragmentActivity, private val followInterface: FollowInterface) : RecyclerView.ViewHolder(itemView) {

    fun bind(influencer: Influencer) {
        // A fresh InfluencerView is built on every bind, so a recycled row never keeps the
        // previous influencer's follow component.
        val influencerView = InfluencerView(activity, activity, followInterface, influencer = influencer, enableClick = true)
        itemView.findViewById<FrameLayout>(R.id.buttonFollow).run {
            // Clearing first stops a recycled row from stacking the old follow view next to the
            // new one.
            removeAllViews()
            addView(influencerView)
        }
        itemView.findViewById<TextView>(R.id.influencerTextView).run {
            text = influencer.username
        }
    }
}
