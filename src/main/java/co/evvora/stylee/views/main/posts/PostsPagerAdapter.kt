/*
 * Supplies ViewPager2 with post list fragments. Position 0 shows all posts, position 1 lists posts
 * by followed influencers when any are held, and each remaining position shows one style. setData
 * replaces both lists and refreshes everything, while setInfluencers changes only position 1. Item
 * ids, not positions, tell FragmentStateAdapter which fragments to keep.
 */
package co.evvora.stylee.views.main.posts

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import co.evvora.data.entities.Influencer
import co.evvora.data.entities.StyleEntity
import co.evvora.stylee.views.components.postlist.PostsFragment as PostListFragment

class PostsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    val styles = mutableListOf<StyleEntity>()
    val influencers = mutableListOf<Influencer>()

    fun setData(styles: List<StyleEntity>, influencersFollowed: List<Influencer>) {
        this.styles.clear()
        this.styles.addAll(styles)
        influencers.clear()
        influencers.addAll(influencersFollowed)
        notifyDataSetChanged()
    }

    override fun containsItem(itemId: Long): Boolean {
        // Style ids and the all-posts page are 0 or above. The influencer page id is minus the
        // influencer count, e.g. -3 for three influencers, so a new count gives a new id and the
        // old influencer fragment is discarded and rebuilt.
        return itemId >= 0 || itemId == influencers.size.toLong() * -1
    }

    override fun createFragment(position: Int): Fragment {

        return if (influencers.isNotEmpty()) {
            when (position) {
                0 -> PostListFragment.newInstance(true, style = 0)
                1 -> PostListFragment.newInstance(true, searchInfluencers = influencers.map { it.id })
                else -> PostListFragment.newInstance(true, style = styles[position - 2].styleId)
            }
        } else {
            when (position) {
                0 -> PostListFragment.newInstance(true, style = 0)
                else -> PostListFragment.newInstance(true, style = styles[position - 1].styleId)
            }
        }
    }

    override fun getItemCount(): Int {
        // E.g. 4 styles and 2 influencers give 6 pages: 0 for all posts, 1 for influencers, and 2
        // to 5 for styles[0] to styles[3].
        val posts = styles.size + 1
        return if (influencers.size > 0) {
            posts + 1
        } else posts
    }

    override fun getItemId(position: Int): Long {
        return if (influencers.isNotEmpty()) {
            when (position) {
                0 -> 0
                1 -> influencers.size.toLong() * -1
                else -> styles[position - 2].styleId
            }

        } else {
            when (position) {
                0 -> 0
                else -> styles[position - 1].styleId
            }
        }
    }

    fun setInfluencers(influencersFollowed: List<Influencer>) {
        val hadInfluencers = influencers.isNotEmpty()
        influencers.clear()
        // The list is cleared first. Going from some to none removes page 1, none to some inserts
        // it, some to some refreshes it, and none to none notifies nothing.
        if (influencersFollowed.isEmpty() && hadInfluencers) {
            notifyItemRemoved(1)
        } else if (influencersFollowed.isNotEmpty() && !hadInfluencers) {
            influencers.addAll(influencersFollowed)
            notifyItemInserted(1)
        } else if (influencersFollowed.isNotEmpty() && hadInfluencers) {
            influencers.addAll(influencersFollowed)
            notifyItemChanged(1)
        }
    }
}
