/*
 * A compound view that inflates the product buy layout and binds it in one of two ways.
 * setupBuyButton binds it for a vendor, with a fixed label and a login-gated click. setData binds
 * it for a product, with a price label, a coupon badge and a hidden container when there is no
 * store URL. Both methods pick the click listener from customTabsPackage: with a Custom Tabs
 * browser, the listener shows a spinner, logs an analytics event and opens the page through
 * launchVendorPage; otherwise the click opens the in-app webview. Each call replaces the layout's
 * previous click listener.
 */
package co.evvora.stylee.views.components

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.data.repository.AnalyticsTracker
import co.evvora.data.entities.Product
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.extensions.formatCurrency
import co.evvora.stylee.extensions.getColor
import co.evvora.stylee.extensions.getQuantityString
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.show
import co.evvora.stylee.getIntentForWebviewCoupon
import co.evvora.stylee.openWebview
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Buy button that shows either a vendor coupon label or a product price. What a click does depends
 * on whether a Custom Tabs browser was found when the view was built.
 */
class ProductBuyButton(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * Both listeners log through this field; the nested BuyClickListener reaches it through its
     * button reference.
     */
    private val trackingRepository: AnalyticsTracker = App.components.trackingRepository
    /**
     * Read once at construction, so a browser installed later does not change which listener the
     * setup methods attach.
     */
    private val customTabsPackage = App.components.customTabsPackage

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        // Inflating with this view as the parent attaches the children to it, so the setup methods
        // can find them with findViewById on this view.
        inflate(context, R.layout.view_product_buy, this)
    }

    /**
     * Builds and launches a Custom Tabs intent. When couponCount is above zero, it adds a
     * secondary toolbar button whose label is the coupon-count plural and which opens the coupon
     * webview for the vendor. For example, 3 gives the plural for 3, while 0 gives a plain tab
     * with only the toolbar color.
     */
    private fun launchVendorPage(url: String, couponCount: Int, vendorId: Long, vendorName: String) {
        CustomTabsIntent.Builder()
                .apply {
                    setToolbarColor(getColor(R.color.background))
                    if (couponCount > 0) {
                        val intent = context.getIntentForWebviewCoupon(vendorId, vendorName)
                        // With request code 0 and FLAG_CANCEL_CURRENT, any matching earlier
                        // PendingIntent is cancelled and replaced, so the toolbar button carries
                        // the current vendor's extras.
                        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
                        addDefaultShareMenuItem()
                        val packageName = context.packageName
                        val views = RemoteViews(packageName, R.layout.view_custom_tab_coupon_button)
                        views.setTextViewText(R.id.couponsButton, getQuantityString(R.plurals.webview_coupons_available, couponCount))
                        // The id array tells Custom Tabs which views in the RemoteViews are
                        // clickable and should fire the pending intent.
                        setSecondaryToolbarViews(views, intArrayOf(R.id.couponsButton), pendingIntent)
                    }
                }
                .build()
                .apply {
                    // The android-app scheme referrer identifies this app as the source to the
                    // opened page.
                    intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + context.packageName))
                    launchUrl(context, Uri.parse(url))
                }

        // The spinner is swapped back to the icon on a fixed 1500 ms timer rather than when the
        // page finishes loading; the null-safe calls tolerate missing views.
        postDelayed({
            findViewById<ProgressBar>(R.id.buyProgress)?.hide()
            findViewById<ImageView>(R.id.buyImageView)?.show()
        }, 1500)
    }

    fun setupBuyButton(vendorId: Long, vendorName: String, vendorUrl: String, couponCount: Int, isLoggedIn: () -> Boolean) {
        findViewById<RelativeLayout>(R.id.buyButtonContainer).show()
        // The vendor path always uses the fixed coupons label and hides the coupon badge, whatever
        // the coupon count.
        findViewById<TextView>(R.id.buyTextView).text = getAppString(R.string.coupons_see)
        findViewById<ImageView>(R.id.buyImageView).setImageResource(R.drawable.ic_buy_shop_pink_bg)
        // Resets the spinner and icon in case an earlier click left the spinner showing.
        findViewById<ProgressBar>(R.id.buyProgress).hide()
        findViewById<ImageView>(R.id.buyImageView).show()
        findViewById<AppCompatImageView>(R.id.buyCouponImageView).hide()
        if (customTabsPackage != null) {
            BuyVendorClickListener(vendorId, vendorName, vendorUrl, couponCount, isLoggedIn).let {
                findViewById<LinearLayout>(R.id.buyButtonLayout).setOnClickListener(it)
            }
        } else {
            // Without a Custom Tabs browser, the click only opens the in-app webview, and only if isLoggedIn()
            // returns true.
            findViewById<LinearLayout>(R.id.buyButtonLayout).setOnClickListener {
                if (isLoggedIn())
                    context.openWebview(vendorUrl, vendorName, "", vendorId, vendorName, couponCount)
            }
        }
    }

    fun setData(product: Product) {
        findViewById<RelativeLayout>(R.id.buyButtonContainer).apply {
            // Without a store URL the container is hidden, and the let block below attaches no new
            // listener.
            if (product.storeUrl != null) show() else hide()
        }
        // The label shows the price formatted in the product's own currency.
        findViewById<TextView>(R.id.buyTextView).text = product.price.formatCurrency(product.currency)
        findViewById<ProgressBar>(R.id.buyProgress).hide()
        findViewById<ImageView>(R.id.buyImageView).show()

        val couponCount = product.couponsCount
        findViewById<AppCompatImageView>(R.id.buyCouponImageView).apply {
            // The badge is shown only for a positive count, so 0 hides it.
            if (couponCount > 0) show() else hide()
        }
        product.storeUrl?.let { url ->
            if (customTabsPackage != null)
                // The button is passed explicitly because BuyClickListener is nested rather than
                // inner.
                BuyClickListener(url, this, product, couponCount).let {
                    findViewById<LinearLayout>(R.id.buyButtonLayout).setOnClickListener(it)
                }
            else
                findViewById<LinearLayout>(R.id.buyButtonLayout).setOnClickListener {
                    // Unlike the vendor path, this webview fallback has no login check.
                    context.openWebview(url, product.vendorName, "", product.vendorId, product.vendorName, couponCount)
                }
        }
    }

    /**
     * Inner class so it can reach the outer views and trackingRepository. It does nothing when isLoggedIn()
     * returns false.
     */
    private inner class BuyVendorClickListener(private val vendorId: Long,
                                               private val vendorName: String,
                                               private val vendorUrl: String,
                                               private val couponCount: Int,
                                               private val isLoggedIn: () -> Boolean) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (isLoggedIn()) {
                // The spinner is shown before tracking and launching, and launchVendorPage reverts
                // it after its delay.
                findViewById<ProgressBar>(R.id.buyProgress).show()
                findViewById<ImageView>(R.id.buyImageView).hide()
                trackingRepository.openVendor(vendorId, vendorName)
                launchVendorPage(vendorUrl, couponCount, vendorId, vendorName)
            }
        }
    }

    /**
     * Nested class that reaches the view through the button it is given. It has no login gate and
     * logs a product purchase rather than a vendor open.
     */
    private class BuyClickListener(private val url: String,
                                   private val button: ProductBuyButton,
                                   private val product: Product,
                                   private val couponCount: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            button.findViewById<ProgressBar>(R.id.buyProgress).show()
            button.findViewById<ImageView>(R.id.buyImageView).hide()
            button.trackingRepository.productBuy(product)
            button.launchVendorPage(url, couponCount, product.vendorId, product.vendorName)
        }
    }
}
