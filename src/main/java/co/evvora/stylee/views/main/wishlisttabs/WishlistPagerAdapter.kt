/*
 * Supplies the two wishlist pages shown in WishlistFragment's ViewPager2.
 */
package co.evvora.stylee.views.main.wishlisttabs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import co.evvora.stylee.views.main.wishlist.looks.WishlistLooksFragment
import co.evvora.stylee.views.main.wishlist.WishlistProductsFragment

class WishlistPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * This fixed count must match the positions handled by the fragment's tab mediator.
     */
    override fun getItemCount(): Int = 2

    /**
     * Every position other than 0 gives the looks page, and each request creates a new fragment.
     */
    override fun createFragment(position: Int): Fragment {
        return when(position) {
            0 -> WishlistProductsFragment.newInstance()
            else -> WishlistLooksFragment.create()
        }
    }
}
