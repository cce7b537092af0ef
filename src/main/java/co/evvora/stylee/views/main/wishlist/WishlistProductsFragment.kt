/*
 * Shows the wishlist by observing the view model's state once the view exists and switching the
 * screen between a refresh spinner, a product list, a sign-in prompt and an empty or error
 * illustration. Each non-loading render toggles the same three containers so exactly one is
 * visible. Pull-to-refresh asks the view model to reload, row removals go back to the view model,
 * and row taps open the product screen. The render methods reach views through view!!, so they may
 * run only while the fragment view exists.
 */
package co.evvora.stylee.views.main.wishlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.evvora.data.entities.Product
import co.evvora.data.entities.Wish
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.extensions.addLink
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.show
import co.evvora.stylee.openProduct

class WishlistProductsFragment : Fragment() {
    /**
     * Created on first use, scoped to this fragment and built through the factory.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, WishlistProductsViewModelFactory()).get(WishlistProductsViewModel::class.java)
    }

    companion object {
        fun newInstance(): WishlistProductsFragment {
            return WishlistProductsFragment()
        }
    }

    private fun openDetails(product: Wish) {
        // Passes the wish as a one-item Product list plus its id; nothing happens while the
        // fragment is detached.
        activity?.let { it.openProduct(products = listOf(Product(product)), productId = product.id) }
    }

    private fun renderProducts(products: List<Wish>) {
        // Every state except loading stops the spinner first.
        view!!.findViewById<SwipeRefreshLayout>(R.id.wishlistSwipeRefreshLayout).isRefreshing = false
        if (products.isEmpty()) {
            view!!.findViewById<LinearLayout>(R.id.notLoggedInContainer).hide()
            view!!.findViewById<RecyclerView>(R.id.wishlistRecyclerView).hide()
            view!!.findViewById<LinearLayout>(R.id.emptyWishlistContainer).show()
            view!!.findViewById<AppCompatImageView>(R.id.emptyWishlistImageView).setImageResource(R.drawable.illu_wishlist_empty)
            view!!.findViewById<TextView>(R.id.emptyWishlistTextView).text = getAppString(R.string.wishlist_no_products)
        } else {
            // Each Display state builds a new layout manager and adapter instead of updating the
            // old ones, so the whole list is replaced.
            view!!.findViewById<RecyclerView>(R.id.wishlistRecyclerView).layoutManager = LinearLayoutManager(activity)
            view!!.findViewById<RecyclerView>(R.id.wishlistRecyclerView).adapter = WishlistAdapter(products,
                { unwish(it) },
                { openDetails(it) })
            view!!.findViewById<LinearLayout>(R.id.notLoggedInContainer).hide()
            view!!.findViewById<RecyclerView>(R.id.wishlistRecyclerView).show()
            view!!.findViewById<LinearLayout>(R.id.emptyWishlistContainer).hide()
        }
    }

    private fun showError(error: Int) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.wishlistSwipeRefreshLayout).isRefreshing = false
        view!!.findViewById<LinearLayout>(R.id.notLoggedInContainer).hide()
        view!!.findViewById<RecyclerView>(R.id.wishlistRecyclerView).hide()
        view!!.findViewById<LinearLayout>(R.id.emptyWishlistContainer).show()
        view!!.findViewById<AppCompatImageView>(R.id.emptyWishlistImageView).setImageResource(R.drawable.illustration_no_network)

        // Error code 1 gets the no-network text; any other code gets the generic wishlist error,
        // with the same illustration either way.
        if (error == 1) {
            view!!.findViewById<TextView>(R.id.emptyWishlistTextView).text = getAppString(R.string.error_no_network_title)
        } else {
            view!!.findViewById<TextView>(R.id.emptyWishlistTextView).text = getAppString(R.string.error_init_wishlist)
        }
    }

    private fun showLoading() {
        // Only starts the spinner; whatever content is already shown stays visible.
        view!!.findViewById<SwipeRefreshLayout>(R.id.wishlistSwipeRefreshLayout).isRefreshing = true
    }

    private fun showNotLoggedIn() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.wishlistSwipeRefreshLayout).isRefreshing = false
        view!!.findViewById<LinearLayout>(R.id.notLoggedInContainer).show()
        view!!.findViewById<RecyclerView>(R.id.wishlistRecyclerView).hide()
        view!!.findViewById<LinearLayout>(R.id.emptyWishlistContainer).hide()
        // Both the link and the button call retryLogin; the nullable cast here only tolerates a
        // detached fragment, not a different host type.
        view!!.findViewById<TextView>(R.id.signupTextView).addLink(
            getAppString(R.string.wishlist_signup),
            getAppString(R.string.wishlist_signup_link)) {
            (activity as BaseActivity?)?.retryLogin()
        }
        // Assumes the host is a BaseActivity; any other activity makes this cast throw.
        view!!.findViewById<AppCompatButton>(R.id.loginButton).setOnClickListener {
            activity?.let { (it as BaseActivity).retryLogin() }
        }
    }

    private fun unwish(product: Wish) {
        // Nothing on screen changes here; the list changes only through a later state from the
        // view model.
        viewModel.unwish(product)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wishlist_products, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tying the observer to viewLifecycleOwner stops state delivery once the view is
        // destroyed, which keeps the view!! calls in the render methods valid.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                WishlistProductsViewModel.WishlistState.LoadingState -> showLoading()
                is WishlistProductsViewModel.WishlistState.Display -> renderProducts(state.products)
                WishlistProductsViewModel.WishlistState.NotLoggedInState -> showNotLoggedIn()
                is WishlistProductsViewModel.WishlistState.Error -> showError(state.error)
            }
        })
        // The spinner this starts is turned off by whichever state renders next.
        view!!.findViewById<SwipeRefreshLayout>(R.id.wishlistSwipeRefreshLayout).setOnRefreshListener { viewModel.refreshProducts() }
    }
}
