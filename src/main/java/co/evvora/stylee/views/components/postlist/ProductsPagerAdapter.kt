/*
 * Feeds a ViewPager2 hosted by the given fragment with one PostsProductFragment per product. The
 * page count is the list size, read on each call.
 */
package co.evvora.stylee.views.components.postlist

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import co.evvora.data.entities.Product
import co.evvora.stylee.views.components.posts.products.PostsProductFragment

class ProductsPagerAdapter(
    fragment: Fragment,
    private val products: List<Product>,
    private val postId: Long,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = products.size

    override fun createFragment(position: Int): Fragment {
        // Each page gets the whole list plus its own position and the post id.
        return PostsProductFragment.newInstance(products, position, postId)
    }
}
