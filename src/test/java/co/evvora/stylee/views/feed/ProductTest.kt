/*
 * Exercises the product cards under a post and ProductsActivity's detail pager: opening a detail,
 * buying in the in-app web page or a Custom Tab, and wishing. productCard() reaches the first card
 * through the feed, while the detail test builds ProductsActivity straight from an intent carrying
 * the post's products. Buying opens WebviewActivity unless the package manager knows a Custom Tabs
 * browser, which only installCustomTabsBrowser() adds. Wishes are read back from the account and
 * from the WISHES counter in globalPreferences.
 */
package co.evvora.stylee.views.feed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import co.evvora.data.entities.Product
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.views.components.postlist.PostsFragment
import co.evvora.stylee.views.product.ProductsActivity
import co.evvora.stylee.views.webview.WebviewActivity
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.events
import co.evvora.testing.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A post's product cards and the product detail pager. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ProductTest {
    /**
     * Every test starts from a fresh app start.
     */
    @Before
    fun start() = startApp()

    /** The first post's first product card (linen dress, Mode Store: one live coupon). */
    private fun productCard(): Pair<Activity, View> {
        val (activity, post) = firstPost()
        post.findViewById<View>(R.id.productsButton).performClick()
        val pages = post.findViewById<ViewPager2>(R.id.productsViewPager)
        assertTrue(idleUntil { pages.findViewById<TextView>(R.id.productNameTextView)?.text == "linen dress" })
        // ViewPager2's only child is its inner RecyclerView, and that list's first child is the
        // card on screen.
        return activity to (pages.getChildAt(0) as RecyclerView).getChildAt(0)
    }

    @Test
    fun aProductCardOpensItsDetailAndBuysInTheWebPageWithoutCustomTabs() {
        val (activity, card) = productCard()
        // The price shows with a comma decimal and a euro sign, and the coupon icon is visible.
        assertEquals("59,9€", card.findViewById<TextView>(R.id.buyTextView).text)
        assertTrue(card.findViewById<View>(R.id.buyCouponImageView).isShown)
        card.findViewById<View>(R.id.productImageView).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(ProductsActivity::class.java.name, detail.component!!.className)
        assertEquals(1L, detail.getLongExtra("POST_ID", 0))
        assertEquals(1L, detail.getLongExtra("PRODUCT_ID", 0))
        // The detail receives every product of the post, ids 1 and 6, with the tapped one as
        // PRODUCT_ID.
        assertEquals(listOf(1L, 6L), detail.getParcelableArrayListExtra<Product>("PRODUCTS")!!.map { it.id })
        assertTrue(events().any { it.startsWith("event UX_POST_CLICK_MORE_INFO ") })
        // No Custom Tabs browser is installed in this test, so buying must open the in-app web
        // page.
        card.findViewById<View>(R.id.buyButtonLayout).performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, web.component!!.className)
        assertEquals("https://mode-store.example/linen-dress", web.getStringExtra("URL"))
        assertEquals("Mode Store", web.getStringExtra("TITLE"))
        assertEquals(2L, web.getLongExtra("VENDOR_ID", 0))
        // The vendor id and the vendor's live coupon count travel with the page.
        assertEquals(1, web.getIntExtra("COUPON_COUNT", 0))
    }

    @Test
    fun theCardsWishBoxAsksToSignInThenWishesAndUnwishes() {
        val (_, card) = productCard()
        val wish = card.findViewById<CheckBox>(R.id.productWishButton)
        // While signed out the box must stay unchecked and show one dialog.
        wish.performClick()
        idleUntil()
        assertFalse(wish.isChecked)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val user = signIn("wisher-${System.nanoTime()}@example.com")
        wish.performClick()
        // After sign-in the click stores a wish for product 1 and checks the box.
        assertTrue(idleUntil { account(user.userId).wishes.keys == setOf(1L) })
        assertTrue(wish.isChecked)
        assertEquals(1, App.components.globalPreferences.getInt(WISHES, 0))
        assertTrue(events().any { it.startsWith("event DATA_PRODUCT_WISH") })
        wish.performClick()
        assertTrue(idleUntil { account(user.userId).wishes.isEmpty() })
        assertFalse(wish.isChecked)
    }

    @Test
    fun theDetailPagerOpensOnTheChosenProductWithItsSimilarsAndBuysInACustomTab() {
        installCustomTabsBrowser()
        val user = signIn("detail-${System.nanoTime()}@example.com")
        val post = awaitIdlingMain { App.components.postRepository.getPostsById(1) }
        // The wish for product 6 is stored through the repository rather than the UI, so no wish
        // event should be logged for it.
        awaitIdlingMain { App.components.wishRepository.wish(true, post.products[1], "test") }
        val intent = Intent(RuntimeEnvironment.getApplication(), ProductsActivity::class.java)
            .putExtra("POST_ID", 1L).putExtra("PRODUCT_ID", 6L).putParcelableArrayListExtra("PRODUCTS", ArrayList(post.products))
        val activity = Robolectric.buildActivity(ProductsActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.productsViewPager)
        // PRODUCT_ID 6 sits at index 1 of the list [1, 6], so the pager opens on page 1.
        assertEquals(1, pager.currentItem)
        // Each lambda looks its views up afresh, because pages and rows are bound later and can be
        // rebound.
        val page = { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView }
        val similars = { page().findViewById<RecyclerView>(R.id.similarsRecyclerView) }
        val row = { similars().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.productNameTextView).text }
        // runCatching turns the throw from a holder that is not bound yet (the !! on null) into
        // false, so idleUntil keeps waiting.
        assertTrue(idleUntil { runCatching { row() == "leather bag" && similars().adapter!!.itemCount == 2 }.getOrDefault(false) })
        assertTrue(page().findViewById<View>(R.id.noCashbackTextView).isShown)
        // the stored wish shows checked without being sent again
        assertTrue(idleUntil { page().findViewById<CheckBox>(R.id.productWishButton).isChecked })
        assertFalse(events().any { it.startsWith("event DATA_PRODUCT_WISH") })
        // Clicking the pre-checked box removes the stored wish.
        page().findViewById<CheckBox>(R.id.productWishButton).performClick()
        assertTrue(idleUntil { account(user.userId).wishes.isEmpty() })
        // With the browser installed, buying must open a Custom Tab.
        page().findViewById<View>(R.id.buyButtonLayout).performClick()
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("https://urban-bay.example/canvas-tote", tab.dataString)
        // EXTRA_SESSION is present on every CustomTabsIntent, so this tells a Custom Tab from a
        // plain view intent; the referrer must name this app's package.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        assertEquals("android-app://${activity.packageName}", tab.getParcelableExtra<Uri>(Intent.EXTRA_REFERRER).toString())
        assertTrue(events().any { it.startsWith("event DATA_PRODUCT_BUY") })
    }

    /** A browser that serves Custom Tabs, as DefaultAppGraph looks for one. */
    private fun installCustomTabsBrowser() {
        // Registers an activity handling browsable http views and a service answering the Custom
        // Tabs service action, the two things a Custom Tabs lookup queries.
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val browser = ComponentName("com.example.browser", "com.example.browser.Main")
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http") })
        val service = ComponentName("com.example.browser", "com.example.browser.Tabs")
        pm.addServiceIfNotPresent(service)
        pm.addIntentFilterForService(service, IntentFilter("android.support.customtabs.action.CustomTabsService"))
    }

    private companion object {
        /**
         * A globalPreferences key used as is; the wish counter under it must reach 1.
         */
        const val WISHES = "XGFFJUSVMHEWVREWTSDVJSKSFYTMPDJC"
    }
}
