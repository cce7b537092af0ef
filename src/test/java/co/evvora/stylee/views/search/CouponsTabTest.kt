/*
 * Exercises the coupons tab of MainActivity and the screens it leads to: a vendor's posts in
 * SearchActivity, the vendor shop in WebviewActivity and the coupon list in
 * WebviewCouponsActivity. Each test starts signed out with the seeded catalogue, builds one
 * screen, clicks a row or button and checks the next started intent. Often it then builds that
 * intent into its own activity to test the next step. idle() follows each action that loads data,
 * so lists are filled before they are read.
 */
package co.evvora.stylee.views.search

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.views.main.MainActivity
import co.evvora.stylee.views.webview.WebviewActivity
import co.evvora.stylee.views.webview_coupon.WebviewCouponsActivity
import co.evvora.testing.BackendRule
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.events
import co.evvora.testing.signIn
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The coupons tab, a vendor's posts and shop, its coupon list and the in-app web page. */
@RunWith(RobolectricTestRunner::class)
class CouponsTabTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun setUp() = startSignedOutWithCatalog()

    private fun couponsTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_coupons
        idle()
        return main
    }

    /**
     * Finds a vendor row by adapter position. The !! fails the test if that position has no bound
     * view holder.
     */
    private fun MainActivity.vendorRow(position: Int) =
        findViewById<RecyclerView>(R.id.couponsRecyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun theCouponsTabListsVendorsWithCouponsAndRefreshesOnPull() {
        val main = couponsTab()
        val list = main.findViewById<RecyclerView>(R.id.couponsRecyclerView)
        // Seeded vendors 1 and 2 have coupons that run; vendor 3's only coupon has ended
        assertEquals(listOf("Mode Store", "See posts", "See coupons", "Shop One", "See posts", "See coupons"), shownTexts(list))
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.couponsSwipeRefreshLayout)
        // The refresh listener is read from SwipeRefreshLayout's private field and called
        // directly. This does what a finished pull does, without any touch events.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        // After the refresh the same six texts are shown and the spinner is off, so the refresh
        // completed and reset isRefreshing.
        assertEquals(6, shownTexts(list).size)
        assertTrue(!swipe.isRefreshing)
    }

    @Test
    fun aVendorOpensItsPosts() {
        val main = couponsTab()
        main.vendorRow(1).findViewById<View>(R.id.couponPostsButton).performClick()
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        assertEquals(listOf("Shop One"), shownTexts(search.findViewById(R.id.searchTitleTextView)))
        val posts = search.findViewById<RecyclerView>(R.id.postsRecyclerView).adapter!!
        // Only the first four item ids are checked, in adapter order.
        assertEquals(listOf(4L, 5L, 7L, 9L), (0 until 4).map(posts::getItemId))
    }

    @Test
    fun theVendorShopAsksToSignInThenOpensWithItsCoupons() {
        val main = couponsTab()
        // Signed out, the shop button starts nothing. Instead it shows a MessageDialog, found by
        // its tag, that carries the coupons sign-in message.
        main.vendorRow(1).findViewById<View>(R.id.buyButtonLayout).performClick()
        idle()
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(shownTexts(main.supportFragmentManager.findFragmentByTag("MessageDialog")!!.requireView())
            .contains(main.getString(R.string.not_connected_popup_message_coupons)))
        // After signIn, the same row of the same screen opens the shop page, with the vendor's
        // URL, title and coupon count of 2 as extras.
        signIn("coupons-shop@example.com")
        main.vendorRow(1).findViewById<View>(R.id.buyButtonLayout).performClick()
        val page = shadowOf(main).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, page.component!!.className)
        assertEquals("https://shop-one.example/", page.getStringExtra("URL"))
        assertEquals("Shop One", page.getStringExtra("TITLE"))
        assertEquals(2, page.getIntExtra("COUPON_COUNT", 0))
    }

    @Test
    fun theCouponListCopiesACode() {
        // Opens the coupon list directly with the vendor extras that the web page passes to it.
        val intent = Intent(RuntimeEnvironment.getApplication(), WebviewCouponsActivity::class.java)
            .putExtra("VENDOR_ID", 1L).putExtra("VENDOR_NAME", "Shop One")
        val coupons = Robolectric.buildActivity(WebviewCouponsActivity::class.java, intent).setup().get()
        idle()
        val list = coupons.findViewById<RecyclerView>(R.id.webviewCouponsRecyclerView)
        assertEquals(listOf("Shop One"), shownTexts(coupons.findViewById(R.id.webviewCouponsTitleTextView)))
        // Index 3 of each row's shown texts is the coupon code. The codes are compared as a set
        // because row order is not asserted.
        assertEquals(setOf("ONE10", "SHIPFREE"), (0 until 2).map { shownTexts(list.getChildAt(it))[3] }.toSet())
        val row = (0 until 2).map(list::getChildAt).first { shownTexts(it)[3] == "SHIPFREE" }
        // Clearing the log first ensures the copy event found below comes from this click.
        ShadowLog.clear()
        row.findViewById<View>(R.id.couponCopyButton).performClick()
        val clipboard = coupons.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The code is read from the first item of the primary clip.
        assertEquals("SHIPFREE", clipboard.primaryClip!!.getItemAt(0).text)
        assertTrue(events().any { it.startsWith("event DATA_COUPON_COPY") })
    }

    @Test
    fun theWebPageShowsItsTitleAndLeadsToTheVendorCoupons() {
        // COUPON_COUNT 2 becomes the "2 coupons available" line shown next to the title.
        val intent = Intent(RuntimeEnvironment.getApplication(), WebviewActivity::class.java)
            .putExtra("URL", "https://shop-one.example/").putExtra("TITLE", "Shop One").putExtra("DESCRIPTION", "")
            .putExtra("VENDOR_ID", 1L).putExtra("VENDOR_NAME", "Shop One").putExtra("COUPON_COUNT", 2)
        val page = Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()
        // The web view's shadow records the last URL passed to it, which must be the URL extra.
        assertEquals("https://shop-one.example/", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals(listOf("Shop One", "2 coupons available"), shownTexts(page.window.decorView))
        page.findViewById<View>(R.id.webviewCouponsButton).performClick()
        // The coupons button passes on the vendor id and name from the page's own extras.
        val coupons = shadowOf(page).nextStartedActivity
        assertEquals(WebviewCouponsActivity::class.java.name, coupons.component!!.className)
        assertEquals(1L, coupons.getLongExtra("VENDOR_ID", 0))
        assertEquals("Shop One", coupons.getStringExtra("VENDOR_NAME"))
    }
}
