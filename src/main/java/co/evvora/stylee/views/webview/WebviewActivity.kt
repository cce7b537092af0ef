package co.evvora.stylee.views.webview

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.extensions.getQuantityString
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.openWebViewCoupon

/**
 * The in-app web page (openWebview): the page at URL under its TITLE and DESCRIPTION. A vendor page
 * with coupons (COUPON_COUNT > 0) offers a button to the vendor's coupon list.
 */
class WebviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        val vendorId = intent.getLongExtra("VENDOR_ID", 0L)
        val vendorName = intent.getStringExtra("VENDOR_NAME") ?: ""
        val couponCount = intent.getIntExtra("COUPON_COUNT", 0)

        findViewById<TextView>(R.id.webviewTitleTextView).text = intent.getStringExtra("TITLE")
        findViewById<TextView>(R.id.webviewDescriptionTextView).run {
            text = intent.getStringExtra("DESCRIPTION")
            if (text.isNullOrEmpty()) hide()
        }
        findViewById<AppCompatButton>(R.id.webviewCouponsButton).run {
            if (couponCount > 0) {
                text = getQuantityString(R.plurals.webview_coupons_available, couponCount)
                setOnClickListener { openWebViewCoupon(vendorId, vendorName) }
            } else {
                hide()
            }
        }
        findViewById<WebView>(R.id.webView).run {
            // Links open in this view rather than in an outside browser.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(intent.getStringExtra("URL") ?: "")
        }
    }
}
