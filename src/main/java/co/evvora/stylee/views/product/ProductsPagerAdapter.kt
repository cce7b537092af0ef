/*
 * Supplies the pager with one ProductPageFragment per product, in list order. FragmentStateAdapter
 * creates and restores these fragments as their pages come into view.
 */
package co.evvora.stylee.views.product

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import co.evvora.data.entities.Product
import co.evvora.stylee.views.product.list.ProductPageFragment

class ProductsPagerAdapter(activity: FragmentActivity, private val products: List<Product>) :
    FragmentStateAdapter(activity) {
    override fun createFragment(position: Int): Fragment {
        // position stays within the list because getItemCount reports its size.
        return ProductPageFragment.newInstance(products[position])
    }

    override fun getItemCount(): Int {
        return products.size
    }
}
