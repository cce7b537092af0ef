/*
 * Shows a pager of products passed in through the launching intent and opens it at the product
 * whose id matches PRODUCT_ID. onCreate gets the view model and asks it to load similar products
 * for the post or the product. It then sets up a ViewPager2 whose neighbouring pages stay partly
 * visible, with PageTransformer pulling them toward the current page.
 */
package co.evvora.stylee.views.product

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import co.evvora.data.entities.Product
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import kotlinx.android.synthetic.main.activity_products.*

class ProductsActivity : BaseActivity() {

    private lateinit var viewModel: ProductsViewModel

    // Defaults to 0 when the extra is missing, and the view model then looks up similar products
    // by product id instead.
    private val postId by lazy {
        intent.getLongExtra("POST_ID", 0)
    }

    private val products by lazy {
        // A missing extra gives an empty list, so the pager shows no pages.
        intent.getParcelableArrayListExtra<Product>("PRODUCTS")?.toList() ?: listOf()
    }

    private val productId by lazy {
        intent.getLongExtra("PRODUCT_ID", 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_products)

        viewModel = ViewModelProvider(this, ProductsViewModelFactory())[ProductsViewModel::class.java]

        viewModel.loadSimilarProducts(postId, productId, products)

        btn_close.setOnClickListener { onBackPressed() }
        productsViewPager.adapter = ProductsPagerAdapter(this, products)

        // Settings for viewpager
        productsViewPager.clipToPadding = false
        // Turning off clipping lets the pages beside the current one draw into the padding instead
        // of being cut off.
        productsViewPager.clipChildren = false
        // Keeps up to three pages on each side attached, so the transformer can place them before
        // they are scrolled to.
        productsViewPager.offscreenPageLimit = 3
        val currentItemHorizontalMargin =
                resources.getDimensionPixelOffset(R.dimen.product_pager_margin).toFloat()
        val pageTranslationX = resources.getDimensionPixelOffset(R.dimen.product_pager_offset).toFloat()

        val pageTransformer = PageTransformer(
                pageTranslationX,
                currentItemHorizontalMargin
        )

        productsViewPager.setPageTransformer(pageTransformer)

        // Show the requested product
        val index = products.indexOfFirst { it.id == productId }

        // indexOfFirst gives -1 when no product has the requested id.
        productsViewPager.setCurrentItem(index, false)
    }

    private class PageTransformer(private val offset: Float, private val margin: Float) :
            ViewPager2.PageTransformer {

        override fun transformPage(page: View, position: Float) {
            // Set the margin between pages

            val pager = page.parent.parent as ViewPager2
            // position is 0 for the current page and ±1 for its neighbours. With offset 20 and
            // margin 10, a page at position 1 shifts by -50 px, toward the current page.
            val translation = position * -(2 * offset + margin)

            if (pager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                // In right-to-left layouts the pages are laid out mirrored, so the sign flips to
                // keep pulling them inward.
                if (ViewCompat.getLayoutDirection(pager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    page.translationX = -translation
                } else {
                    page.translationX = translation
                }
            } else {
                page.translationY = translation
            }
        }
    }
}
