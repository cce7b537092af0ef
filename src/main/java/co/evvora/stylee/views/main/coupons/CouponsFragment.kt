/*
 * Shows the vendor coupon list with pull-to-refresh and an empty-state illustration, driven by the
 * view model's state. Initial makes the fragment start the spinner and request coupons. Display
 * stops the spinner and either fills the adapter or shows the empty container. A row's posts
 * button opens search for that vendor, and the buy button's check goes through the host activity.
 */
package co.evvora.stylee.views.main.coupons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.evvora.data.entities.Vendor
import co.evvora.data.entities.VendorWithCoupons
import co.evvora.stylee.R
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.show
import co.evvora.stylee.openSearch
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.base.POPUP_TYPE_COUPON
import co.evvora.stylee.views.components.MessageDialog
import co.evvora.stylee.views.main.coupons.CouponsViewModel.CouponsState

class CouponsFragment : Fragment() {

    private var popup: MessageDialog? = null
    /**
     * Scoped to this fragment, so the state outlives view recreation and a new view receives the
     * last Display instead of reloading.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, CouponsViewModelFactory()).get(CouponsViewModel::class.java)
    }
    /**
     * One adapter for the fragment's whole life, reattached to each new RecyclerView.
     */
    private val adapter by lazy { CouponsAdapter(this::displayPosts, this::isLoggedIn) }

    private fun displayPosts(vendorWithCouponCount: VendorWithCoupons) {
        // Wraps the row's vendor as a single Vendor; nothing happens when the fragment has no
        // activity.
        activity?.openSearch(
            vendors = listOf(Vendor(vendorWithCouponCount))
        )
    }

    private fun isLoggedIn(): Boolean {
        // Returns false when no activity is attached; otherwise the host must be a BaseActivity or
        // the cast throws.
        val activity = activity ?: return false
        return (activity as BaseActivity).showNotConnectedPopup(POPUP_TYPE_COUPON)
    }

    private fun showCoupons(model: List<VendorWithCoupons>) {
        // Stops the spinner started by loadCoupons or by a swipe, whether or not the result is
        // empty.
        requireView().findViewById<SwipeRefreshLayout>(R.id.couponsSwipeRefreshLayout).isRefreshing = false
        if (model.isEmpty()) {
            // An empty result leaves the adapter holding its previous vendors; only the list is
            // hidden.
            requireView().findViewById<AppCompatImageView>(R.id.noCouponsImageView).setImageResource(R.drawable.illu_no_coupons)
            requireView().findViewById<TextView>(R.id.noCouponsTextView).text = getAppString(R.string.coupons_empty)

            requireView().findViewById<LinearLayout>(R.id.noCouponsContainer).show()
            requireView().findViewById<RecyclerView>(R.id.couponsRecyclerView).hide()
        } else {
            requireView().findViewById<LinearLayout>(R.id.noCouponsContainer).hide()
            requireView().findViewById<RecyclerView>(R.id.couponsRecyclerView).show()

            adapter.submitVendors(model)
        }
    }

    private fun loadCoupons() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.couponsSwipeRefreshLayout).isRefreshing = true
        viewModel.getCoupons()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coupons, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        popup?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set up with each new view: a view model already showing coupons skips Initial.
        requireView().findViewById<RecyclerView>(R.id.couponsRecyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.couponsRecyclerView).adapter = adapter
        // Observed with the view lifecycle, so updates stop when the view is destroyed and
        // requireView in showCoupons finds a view.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                CouponsState.Initial -> loadCoupons()
                is CouponsState.Display -> showCoupons(state.model)
            }
        }
        // A swipe shows the spinner by itself, so the view model is called directly rather than
        // through loadCoupons.
        requireView().findViewById<SwipeRefreshLayout>(R.id.couponsSwipeRefreshLayout).setOnRefreshListener { viewModel.getCoupons() }
    }

    companion object {
        fun newInstance() = CouponsFragment()
    }
}
