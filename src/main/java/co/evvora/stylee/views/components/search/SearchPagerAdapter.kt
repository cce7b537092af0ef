/*
 * Supplies the search sheet's four filter pages in a fixed order (styles, colors, brands, types),
 * which the sheet's tab positions mirror.
 */
package co.evvora.stylee.views.components.search

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import co.evvora.stylee.views.components.search.brands.BrandsFragment
import co.evvora.stylee.views.components.colors.ColorsFragment
import co.evvora.stylee.views.components.search.styles.StylesFragment
import co.evvora.stylee.views.components.search.types.TypesFragment

class SearchPagerAdapter(fragment: Fragment): FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 4

    /**
     * Any position other than 0, 1 or 2 falls through to the types page.
     */
    override fun createFragment(position: Int): Fragment {
        return when(position) {
            0 -> StylesFragment.newInstance()
            1 -> ColorsFragment.newInstance()
            2 -> BrandsFragment.create()
            else -> TypesFragment.newInstance()
        }
    }
}
