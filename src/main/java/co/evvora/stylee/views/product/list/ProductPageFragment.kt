/*
 * Shows one product taken from its arguments: image, vendor, name, buy button, cashback note, wish
 * checkbox, and a list of similar products driven by the activity-wide ProductsViewModel state.
 * User taps on the wish checkbox go through wish to the view model. The restoring flag lets code
 * set the checkbox without that change counting as a user tap. Fragments must come from
 * newInstance, because without the "PRODUCT" argument product is null and onViewCreated sets up
 * nothing.
 */
package co.evvora.stylee.views.product.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Product
import co.evvora.data.helpers.Logger
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.base.POPUP_TYPE_WISH
import co.evvora.stylee.extensions.loadSquare
import co.evvora.stylee.extensions.makeInvisible
import co.evvora.stylee.extensions.show
import co.evvora.stylee.views.components.ProductBuyButton
import co.evvora.stylee.views.product.ProductModel
import co.evvora.stylee.views.product.ProductsViewModel
import kotlinx.coroutines.launch

class ProductPageFragment : Fragment() {

    companion object {
        fun newInstance(product: Product): ProductPageFragment {
            val fragment = ProductPageFragment()

            val bundle = Bundle()
            // Stored under the same "PRODUCT" key that the lazy product property reads back.
            bundle.putParcelable("PRODUCT", product)
            fragment.arguments = bundle

            return fragment
        }
    }


    /**
     * Scoped to the host activity, so this fragment shares the state with the activity's other
     * users of the model.
     */
    private val viewModel: ProductsViewModel by activityViewModels()
    private val product: Product? by lazy { arguments?.getParcelable("PRODUCT") }
    /**
     * noHeader is true only for product id 0L. A null product gives false, so the adapter shows a
     * header.
     */
    private val adapter by lazy {
        ProductAdapter(
            ::wish,
            ::isWished,
            product?.id == 0L
        )
    }


    /**
     * The product is tracked before the connection check, so it is tracked even when the wish is
     * refused. If `showNotConnectedPopup(POPUP_TYPE_WISH)` returns false, the box goes back to its former state.
     */
    private fun wish(wish: Boolean, product: Product, wishCheckbox: AppCompatCheckBox) {
        if (restoring) return
        if(wish) viewModel.trackProduct(product)

        // If the fragment has no activity, nothing is saved and the box keeps the user's state.
        // The cast requires the host to be a BaseActivity.
        activity?.let {
            if ((it as BaseActivity).showNotConnectedPopup(POPUP_TYPE_WISH)) {
                viewModel.setWish(wish, product)
            } else {
                wishCheckbox.restore(!wish)
            }
        }
    }

    private fun isWished(productId: Long, wishCheckbox: AppCompatCheckBox) {
        // The stored wish state is read in a coroutine and applied through restore, so loading it
        // never reaches wish or the view model.
        lifecycleScope.launch {
            wishCheckbox.restore(viewModel.isWished(productId))
        }
    }

    /** True while a box is set from the stored state or unchecked after a refusal, not by the user. */
    private var restoring = false

    /**
     * This works because CompoundButton calls its change listener synchronously inside the
     * isChecked setter. The flag is therefore already true when wish runs and is cleared right
     * after.
     */
    private fun AppCompatCheckBox.restore(checked: Boolean) {
        restoring = true
        isChecked = checked
        restoring = false
    }

    private fun updateSimilars(products: List<ProductModel>) {
        try {
            // first throws when no model matches this product's id. The catch logs the error and
            // leaves the adapter unchanged.
            val model = products.first { it.product.id == product?.id}
            val similars = model.similarProducts

            // An empty similars list shows the no-similars illustration instead of an empty list
            // with only a header.
            if(similars.isEmpty()) adapter.showEmptyState(R.drawable.illu_search_no_products, R.string.products_no_similars)
            else adapter.setSimilars(similars)
        } catch (e: Exception) {
            Logger.logError("ProductPageFragment - updateSimilars failed to find product", e)
        }
    }

    /**
     * Every error uses the no-network image. Only code 1 gets the no-network title; any other code
     * gets the similars init error text.
     */
    private fun showError(error: Int) {
        // 1: no network
        if (error == 1) adapter.showEmptyState(R.drawable.illustration_no_network, R.string.error_no_network_title)
        else adapter.showEmptyState(R.drawable.illustration_no_network, R.string.error_init_similars)
    }

    private fun showLoading() {}


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_product_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null product leaves every view at its layout defaults.
        product?.let { product ->
            with(requireView().findViewById<ImageView>(R.id.productImageView)) {
                // For example, id 42 gives "product42". The name is unique per product so a
                // shared-element transition can match this image.
                transitionName = "product${product.id}"
                loadSquare(product.imageUrl)
            }
            requireView().findViewById<TextView>(R.id.productBrandTextView).text = product.vendorName
            requireView().findViewById<TextView>(R.id.productNameTextView).text = product.name
            requireView().findViewById<ProductBuyButton>(R.id.productBuyButton).setData(product)


            // The listener captures this product and this checkbox, so wish always acts on the
            // page's own product.
            requireView().findViewById<AppCompatCheckBox>(R.id.productWishButton).let { wishCheckbox ->
                wishCheckbox.setOnCheckedChangeListener { _, isChecked -> wish(isChecked, product, wishCheckbox) }
            }

            if (product.cashback) {
                requireView().findViewById<TextView>(R.id.noCashbackTextView).makeInvisible()
            } else {
                requireView().findViewById<TextView>(R.id.noCashbackTextView).show()
            }

            requireView().findViewById<RecyclerView>(R.id.similarsRecyclerView).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.similarsRecyclerView).adapter = adapter

            // Observing with viewLifecycleOwner stops updates once the view is destroyed. Display
            // states feed updateSimilars, and Empty calls showLoading, whose body is empty.
            viewModel.getState().observe(viewLifecycleOwner) {
                when(it) {
                    is ProductsViewModel.ViewState.Error -> showError(it.error)
                    ProductsViewModel.ViewState.Empty -> showLoading()
                    is ProductsViewModel.ViewState.Display -> updateSimilars(it.products)
                }
            }

           // Called after the listener is attached; restore keeps the stored state from firing `wish`.
           isWished(product.id, requireView().findViewById(R.id.productWishButton))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
