/*
 * Shows one vendor's coupons. The vendor's id and name come from the launching intent, and the
 * name becomes the screen title. A lifecycle-bound coroutine loads that vendor's coupons from the
 * coupon repository, then builds the list. Each row's copy button calls back into the activity
 * through the function the adapter holds; that function copies the code, records a tracking event
 * and confirms with a toast. The list is built once from that single load and is never updated
 * afterwards.
 */
package co.evvora.stylee.views.webview_coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Coupon
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.extensions.copyToClipboard
import co.evvora.stylee.extensions.formatDate
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.show
import kotlinx.coroutines.launch
import java.util.Date

/**
 * The coupon list of one vendor (VENDOR_ID, VENDOR_NAME), read from the local store; a coupon's
 * code is copied to the clipboard on request.
 */
class WebviewCouponsActivity : BaseActivity() {

    /**
     * Lazy, so the intent is read at first use, in onCreate or later, and not at construction,
     * when the activity has no intent yet. A missing extra gives 0.
     */
    private val vendorId by lazy { intent.getLongExtra("VENDOR_ID", 0L) }
    private val vendorName by lazy { intent.getStringExtra("VENDOR_NAME") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview_coupons)
        findViewById<TextView>(R.id.webviewCouponsTitleTextView).text = vendorName

        // lifecycleScope runs on the main thread and is cancelled when the activity is destroyed,
        // so the views are touched only while the activity lives. Until the load returns, the list
        // has no adapter.
        lifecycleScope.launch {
            val coupons = App.components.couponRepository.getCoupons(vendorId)
            findViewById<RecyclerView>(R.id.webviewCouponsRecyclerView).run {
                layoutManager = LinearLayoutManager(this@WebviewCouponsActivity)
                adapter = CouponAdapter(coupons, ::copyCode)
            }
            findViewById<TextView>(R.id.webviewCouponsEmptyTextView).run {
                // Example: zero coupons shows the empty message above a list with no rows; one
                // coupon or more hides it.
                if (coupons.isEmpty()) show() else hide()
            }
        }
    }

    /**
     * Called from a row's button with that row's coupon. The vendor name serves as both the
     * clipboard label and the tracking value.
     */
    private fun copyCode(coupon: Coupon) {
        copyToClipboard(vendorName, coupon.code)
        App.components.trackingRepository.couponCopy(coupon.id, vendorId, vendorName)
        Toast.makeText(this, getAppString(R.string.webview_coupon_copied), Toast.LENGTH_SHORT).show()
    }

    private class CouponAdapter(
        private val coupons: List<Coupon>,
        private val onCopy: (Coupon) -> Unit
    ) : RecyclerView.Adapter<CouponAdapter.CouponHolder>() {

        class CouponHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun getItemCount() = coupons.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CouponHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_webview_coupon, parent, false)
        )

        /**
         * Sets every field and the click listener on each bind, so a recycled row keeps nothing of
         * its previous coupon. The end date is a Long in seconds, multiplied by 1000 in Long
         * arithmetic; for example, 60 becomes 60000 milliseconds.
         */
        override fun onBindViewHolder(holder: CouponHolder, position: Int) {
            val coupon = coupons[position]
            with(holder.itemView) {
                findViewById<TextView>(R.id.couponDiscountTextView).text = coupon.discount
                findViewById<TextView>(R.id.couponTitleTextView).text = coupon.title
                // end_date is in seconds (the store compares it with STRFTIME('%s')).
                findViewById<TextView>(R.id.couponEndDateTextView).text =
                    context.getString(R.string.webview_coupon_end_date, Date(coupon.endDate * 1000).formatDate())
                findViewById<TextView>(R.id.couponCodeTextView).text = coupon.code
                findViewById<AppCompatButton>(R.id.couponCopyButton).setOnClickListener { onCopy(coupon) }
            }
        }
    }
}
