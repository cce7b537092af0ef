package co.evvora.stylee.views.components.postlist

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import co.evvora.data.entities.Post
import co.evvora.stylee.R
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.loadSquare
import co.evvora.stylee.extensions.loadSquareRoundedCenterCropped
import co.evvora.stylee.extensions.show
import co.evvora.stylee.views.components.follow.FollowInterface
import co.evvora.stylee.views.components.follow.InfluencerView
import co.evvora.stylee.views.components.like.LikeInterface
import co.evvora.stylee.views.components.like.LikeView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Holder for a post, shown either as a list item or as a grid cell.
 */
class PostViewHolder(
        itemView: View,
        private val fragment: PostsFragment,
        private val moreDetails: (Post, Int) -> Unit,
        private val onPostPhotoClick: (Long, Boolean) -> Unit,
        private val showMenu: Boolean,
        private val likeInterface: LikeInterface,
        private val followInterface: FollowInterface
) : RecyclerView.ViewHolder(itemView) {

    /** Tabs need no configuration. */
    private object NoOpTabConfigurationStrategy : TabLayoutMediator.TabConfigurationStrategy {
        /**
         * Tabs get no text or icon; the tab layout only follows the pager position.
         */
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            /* no op */
        }
    }

    /** The mediator of the last bind, detached before the next one is attached. */
    private var tabLayoutMediator: TabLayoutMediator? = null

    /** Hide products views. */
    private fun hideProductsOnLike() {
        // Collapsed product state: pager and tabs hidden, expand button shown. LikeView also calls
        // this as its like callback.
        itemView.findViewById<ViewPager2>(R.id.productsViewPager).hide()
        itemView.findViewById<TabLayout>(R.id.productsTabLayout).hide()
        itemView.findViewById<ImageView>(R.id.productsButton).show()
    }

    /** Bind the view from a post and its position.  */
    fun bindPost(post: Post, displayAsList: Boolean, position: Int, onMenuClick: (Post, View) -> Unit) {
        // Reset on every bind, so a recycled view carries the position of the post it now shows.
        itemView.tag = position

        // Fill in image
        if (displayAsList) {
            // Show as list
            itemView.findViewById<LinearLayout>(R.id.postListContainer).show()
            // One item layout holds both containers, and recycled holders can switch mode, so each
            // bind must show one container and hide the other.
            itemView.findViewById<ConstraintLayout>(R.id.postGridContainer).hide()

            itemView.findViewById<ImageView>(R.id.postImageView).loadSquare(post.pictureUrl)
            itemView.findViewById<ImageView>(R.id.productsButton).setOnClickListener {
                toggleProducts(post.id, true)
            }

            // Influencer
            post.influencer?.let {
                itemView.findViewById<LinearLayout>(R.id.postInfluencerContainer).show()
                itemView.findViewById<TextView>(R.id.postInfluencerTextView).apply {
                    // Only the first character is upper-cased; the rest is kept as is.
                    text = it.username.capitalize()
                }

                InfluencerView(
                        fragment.requireContext(),
                        fragment.viewLifecycleOwner,
                        followInterface,
                        it,
                        showMenu
                ).also { influencerView ->
                    itemView.findViewById<FrameLayout>(R.id.postFollowContainer).apply {
                        // Cleared first so a recycled holder never stacks a second InfluencerView.
                        removeAllViews()
                        addView(influencerView)
                    }
                }
                if (showMenu) {
                    itemView.findViewById<AppCompatImageButton>(R.id.postMenuImageButton).apply {
                        show()
                        setOnClickListener {
                            onMenuClick(post, itemView.findViewById(R.id.postMenuImageButton))
                        }
                    }
                } else {
                    // Hidden explicitly, because a recycled holder may still show the button from
                    // a post bound with the menu.
                    itemView.findViewById<AppCompatImageButton>(R.id.postMenuImageButton).hide()
                }
            } ?: run {
                itemView.findViewById<LinearLayout>(R.id.postInfluencerContainer).hide()
            }

            // Like
            LikeView(
                    fragment,
                    likeInterface,
                    post,
                    ::hideProductsOnLike
            ).also { likeView ->
                itemView.findViewById<FrameLayout>(R.id.postLikeContainer).apply {
                    // Cleared first so only one LikeView is attached per bind.
                    removeAllViews()
                    addView(likeView)
                }
            }

            // Product layout
            hideProductsOnLike()

            itemView.findViewById<ViewPager2>(R.id.productsViewPager).apply {
                // Set up the ViewPager2 with the adapter
                adapter = ProductsPagerAdapter(
                        fragment,
                        post.products,
                        post.id
                )

                // Make sure that the cards can be displayed in the full width of the viewPager2
                clipToPadding = false
                // Without this, the shifted neighbour pages would be clipped at their own bounds
                // and could not peek in.
                clipChildren = false

                // Keep the neighbouring pages loaded
                offscreenPageLimit = 3
            }

            // Hook the tab layout with the viewPager2
            tabLayoutMediator?.detach()
            tabLayoutMediator = TabLayoutMediator(
                    itemView.findViewById(R.id.productsTabLayout),
                    itemView.findViewById(R.id.productsViewPager),
                    NoOpTabConfigurationStrategy
            ).apply { attach() }

            // Margin between the items
            val itemMarginPx = itemView.resources.getDimensionPixelOffset(R.dimen.product_pager_margin).toFloat()

            // This value represents how much a page needs to increase to be able to show the previous and
            // Next pages in the configured space
            val itemOffset = itemView.resources.getDimensionPixelOffset(R.dimen.product_pager_offset).toFloat()

            // Add transformer to lay out pagers accordingly with their events
            itemView.findViewById<ViewPager2>(R.id.productsViewPager).setPageTransformer { page, offset ->
                page.parent.parent.run {
                    (this as ViewPager2)

                    // Calculate the translation for page to transform
                    val translation = offset * -(2 * itemOffset + itemMarginPx)
                    // See if it's RTL or LTR
                    if (orientation == RecyclerView.HORIZONTAL) {
                        // The page's parent is the RecyclerView inside the ViewPager2, whose
                        // parent is the pager. Each page moves toward the current one by (2 *
                        // itemOffset + margin) per unit of offset. With itemOffset 20 px and
                        // margin 10 px, the next page (offset 1) shifts 50 px back. In RTL, pages
                        // run the other way, so the sign flips.
                        if (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) page.translationX = -translation else page.translationX = translation
                    } else {
                        // On a vertical pager the same shift is applied on Y, with no mirroring.
                        page.translationY = translation
                    }

                }
            }
        } else {
            // Show as grid
            itemView.findViewById<ConstraintLayout>(R.id.postGridContainer).show()
            itemView.findViewById<LinearLayout>(R.id.postListContainer).hide()

            itemView.findViewById<ImageView>(R.id.postGridImageView).loadSquareRoundedCenterCropped(post.pictureUrl)
            itemView.findViewById<ImageView>(R.id.postGridImageView).setOnClickListener {
                moreDetails(post, position)
            }
        }
    }

    /** Toggles the products from the ViewPagers. */
    fun toggleProducts(postId: Long, expanded: Boolean) {
        // The current visibility of the pager decides the direction, so repeated calls alternate
        // between collapsing and expanding.
        if (itemView.findViewById<ViewPager2>(R.id.productsViewPager).visibility == View.VISIBLE) {
            itemView.findViewById<ViewPager2>(R.id.productsViewPager).hide()
            itemView.findViewById<TabLayout>(R.id.productsTabLayout).hide()
            itemView.findViewById<ImageView>(R.id.productsButton).show()
        } else {
            // The callback fires only when expanding, before the views are shown; collapsing never
            // reports.
            onPostPhotoClick(postId, expanded)
            itemView.findViewById<ViewPager2>(R.id.productsViewPager).show()
            itemView.findViewById<TabLayout>(R.id.productsTabLayout).show()
            itemView.findViewById<ImageView>(R.id.productsButton).hide()
        }
    }
}
