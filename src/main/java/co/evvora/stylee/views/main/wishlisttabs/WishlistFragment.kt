/*
 * Shows the wishlist as two swipeable pages, products and looks, in a ViewPager2 paired with a
 * TabLayout. onViewCreated builds one header view per tab. It then sets a WishlistPagerAdapter to
 * supply the page fragments and attaches a TabLayoutMediator that keeps the selected tab and the
 * current page in step. showLooksTab lets callers switch to the looks page, but only while the
 * view exists.
 */
package co.evvora.stylee.views.main.wishlisttabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import co.evvora.stylee.R
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.views.components.search.SearchSectionView
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The app main wishlist screen
 *
 */
class WishlistFragment : Fragment() {

    /**
     * Created lazily on first use; because the provider is keyed on this fragment, the same
     * instance survives configuration changes.
     */
    private val viewModel: WishlistViewModel by lazy {
        ViewModelProvider(this, WishlistViewModelFactory()).get(WishlistViewModel::class.java)
    }

    companion object {
        fun newInstance(): WishlistFragment {
            return WishlistFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_wishlist, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header views are built again each time the view is created.
        val productsSection = SearchSectionView(requireContext(), getAppString(R.string.wishlist_products_title))
        val looksSection = SearchSectionView(requireContext(), getAppString(R.string.wishlist_looks_title))
        val viewPager2 = requireView().findViewById<ViewPager2>(R.id.wishlistViewPager)
        // The adapter is tied to this fragment, so the page fragments are its child fragments.
        val wishlistPagerAdapter = WishlistPagerAdapter(this)
        viewPager2.adapter = wishlistPagerAdapter
        // The adapter must be set before attach, which throws if the ViewPager2 has none. The
        // mediator then makes one tab per adapter item and calls this lambda for each position.
        TabLayoutMediator(requireView().findViewById(R.id.wishlistTabLayout), requireView().findViewById(
            R.id.wishlistViewPager)) { tab, position ->
            when(position) {
                // The positions match WishlistPagerAdapter, with 0 for products and 1 for looks.
                0 -> {
                    tab.customView = productsSection
                }
                1 -> {
                    tab.customView = looksSection
                }
            }

        }.attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * requireView throws IllegalStateException if this is called before onCreateView or after
     * onDestroyView.
     */
    fun showLooksTab() {
        val viewPager2 = requireView().findViewById<ViewPager2>(R.id.wishlistViewPager)
        // Index 1 is the looks page, and the pager scrolls to it smoothly.
        viewPager2.currentItem = 1
    }
}
