/*
 * Shows one influencer as a circular picture with a badge that follows a follow-state LiveData
 * while the view is attached to a window. The init block inflates the layout, loads the picture
 * and either wires a click that opens search for this influencer or clears the click. The observer
 * is added on attach and removed on detach, and each value it receives shows or hides the badge.
 * Child views are looked up through an id-to-view cache that is created on first use.
 */
package co.evvora.stylee.views.components.follow

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import co.evvora.data.entities.Influencer
import co.evvora.stylee.R
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.loadCircle
import co.evvora.stylee.extensions.show
import co.evvora.stylee.openSearch

class InfluencerView(ctx: Context,
                     private val lifecycleOwner: LifecycleOwner,
                     followInterface: FollowInterface,
                     influencer: Influencer,
                     enableClick: Boolean): RelativeLayout(ctx) {

    /**
     * Fetched once for the influencer's id at construction; the same instance is observed on
     * attach and released on detach.
     */
    private val followLiveData: LiveData<Boolean> = followInterface.isFollowing(influencer.id)
    private var followed = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // LiveData also drops this observer by itself once the lifecycle owner is destroyed.
        followLiveData.observe(lifecycleOwner, followObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without this, a view taken off screen would keep receiving values until the owner is
        // destroyed.
        followLiveData.removeObserver(followObserver)
    }

    /**
     * Initialized during construction, so it exists before any attach can call observe with it.
     */
    private val followObserver = Observer<Boolean> {
        followed = it
        setFollow(it)
    }

    /**
     * A direct call sets the badge only until the next LiveData value replaces it.
     */
    fun setFollow(isFollowed: Boolean) {
        if (isFollowed) {
            findView<AppCompatImageView>(R.id.followedImageView).show()
        } else {
            findView<AppCompatImageView>(R.id.followedImageView).hide()
        }
    }

    /** VIEW CACHE  */
    private var viewCache: HashMap<Int, View>? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(@IdRes id: Int): T {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!!.getOrPut(id) { this.findViewById(id) } as T
    }

    /**
     * Runs after the property initializers above it, so followLiveData and viewCache are already
     * set.
     */
    init {
        inflate(context, R.layout.view_influencer, this)
        findView<ImageView>(R.id.influencerImageView).loadCircle(influencer.pictureUrl)

        if (enableClick) {
            findView<ImageView>(R.id.influencerImageView).setOnClickListener {
                context.openSearch(influencers = listOf(influencer))
            }
        } else {
            // Clearing the listener makes a disabled view ignore taps.
            findView<ImageView>(R.id.influencerImageView).setOnClickListener(null)
        }
    }
}
