/*
 * Shows one product from a list passed in the fragment arguments, picked by position, with its
 * image, texts, buy button, wish toggle and links to the product detail. newInstance writes the
 * arguments, and the lazy properties read them on first access. WishListObserver keeps the
 * toggle's checked state in step with the view model's wishlist. A user toggle goes through
 * updateWish, which tracks additions and then either saves the wish or resets the toggle. Taps on
 * the image or the more-info button record analytics, then open the detail with the whole list and
 * the post id.
 */
package co.evvora.stylee.views.components.posts.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.evvora.data.entities.Product
import co.evvora.data.entities.Wish
import co.evvora.stylee.R
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.loadSquareRoundedCenterCropped
import co.evvora.stylee.extensions.show
import co.evvora.stylee.openProduct
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.base.POPUP_TYPE_WISH
import kotlinx.android.synthetic.main.fragment_posts_product.*

class PostsProductFragment : Fragment() {

    // Scoped to this fragment and created through the factory on first access, so it outlives
    // configuration changes of the fragment.
    private val viewModel: PostsProductViewModel by lazy { ViewModelProvider(this, PostsProductViewModelFactory()).get(PostsProductViewModel::class.java) }

    // Missing arguments give an empty list, so onViewCreated binds nothing.
    private val products: List<Product> by lazy { arguments?.getParcelableArrayList<Product>("PRODUCTS")?.toList() ?: listOf() }
    private val position: Int by lazy { arguments?.getInt("POSITION") ?: 0 }
    private val postId: Long by lazy { arguments?.getLong("POST_ID") ?: 0 }

    companion object {
        /**
         * Keys must match the lazy readers above; the list is copied into an ArrayList because
         * putParcelableArrayList takes only ArrayList.
         */
        fun newInstance(products: List<Product>, position: Int, postId: Long): PostsProductFragment {
            val fragment = PostsProductFragment()
            val args = Bundle()
            args.putParcelableArrayList("PRODUCTS", ArrayList(products))
            args.putInt("POSITION", position)
            args.putLong("POST_ID", postId)
            fragment.arguments = args
            return fragment
        }
    }

    // Bound to the product shown in onViewCreated; the wish state is found by comparing each Wish
    // id to the product id.
    private inner class WishListObserver(val product: Product) : Observer<List<Wish>> {
        override fun onChanged(wishes: List<Wish>) {
            // Detached first, so restoring the state does not call updateWish for it.
            productWishButton.setOnCheckedChangeListener(null)
            // For example, wishes with ids [5, 9] and product id 9 give index 1, so the toggle is
            // checked; no match gives -1, so it is unchecked.
            productWishButton.isChecked = wishes.indexOfFirst { it.id == product.id } >= 0
            // The listener is attached only after isChecked is set, so that sync does not call
            // updateWish.
            productWishButton.setOnCheckedChangeListener { _, isChecked -> updateWish(isChecked, product) }
        }
    }

    // Additions are tracked before the connection check, so a wish add is tracked even when the
    // toggle is reset afterwards.
    private fun updateWish(wished: Boolean, product: Product) {
        if (wished) {
            viewModel.trackWishAdded(product)
        }

        activity?.let {
            // The wish is saved only when showNotConnectedPopup returns true; the cast requires a
            // BaseActivity host, and any other host throws ClassCastException.
            if ((it as BaseActivity).showNotConnectedPopup(POPUP_TYPE_WISH)) {
                viewModel.wish(wished, product)
            } else {
                // Unchecked without the listener, which would ask to sign in a second time.
                productWishButton.setOnCheckedChangeListener(null)
                productWishButton.isChecked = false
                // Reattaches the same listener so that later taps still reach updateWish.
                productWishButton.setOnCheckedChangeListener { _, isChecked -> updateWish(isChecked, product) }
            }
        }
    }

    // buttonClick is true for the more-info button and false for an image tap; the detail gets the
    // full list and the tapped product's id.
    private fun openProductDetail(product: Product, buttonClick: Boolean) {
        viewModel.trackProductClick(product, buttonClick)
        activity?.let { it.openProduct(postId, products, product.id) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_posts_product, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Guards the index: with 3 products and position 3 nothing is bound and no wish observer
        // is registered.
        if (products.size > position) {
            val product = products[position]

            // The name is unique per product, for example product42 for id 42.
            productImageView.transitionName = "product${product.id}"
            productImageView.loadSquareRoundedCenterCropped(product.imageUrl)
            // An id of 0 shows the fixed more-products texts instead of the vendor and product
            // name.
            if (product.id == 0L) {
                productBrandTextView.text = getAppString(R.string.posts_more_products_title)
                productNameTextView.text = getAppString(R.string.posts_more_products_message)
            } else {
                productBrandTextView.text = product.vendorName
                productNameTextView.text = product.name
            }

            productBuyButton.setData(product)

            // The wish toggle is offered only when a store URL exists; otherwise the toggle and
            // its spacer are hidden.
            if (product.storeUrl != null) {
                productWishButton.show()
            } else {
                productButtonsSpace.hide()
                productWishButton.hide()
            }

            productImageView.setOnClickListener { openProductDetail(product, false) }
            productMoreInfoButton.setOnClickListener { openProductDetail(product, true) }

            // Tied to the view lifecycle, so it stops with the view and is registered again when a
            // new view is created.
            viewModel.wishes.observe(viewLifecycleOwner, WishListObserver(product))
        }
    }
}
