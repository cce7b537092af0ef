/*
 * Drives the main screen's wishlist tab through Robolectric with BackendRule in place. setUp calls
 * startSignedOut before each test, and a test may then sign in and seed data through the
 * App.components repositories before it builds MainActivity. wishlist() chooses the tab and the
 * page, and the package helpers idleUntil, pull and rows handle the waiting, the refresh gesture
 * and the layout. Seeding has to happen before the activity is built, and rows appear only after a
 * pull. Started activities are read from the shadow's started-activity queue, and some of those
 * intents are built into activities of their own to test the next screen.
 */
package co.evvora.stylee.views.main.wishlist

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import co.evvora.data.entities.Post
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.views.components.MessageDialog
import co.evvora.stylee.views.main.MainActivity
import co.evvora.stylee.views.post_user_products.UserPostProductsActivity
import co.evvora.stylee.views.product.ProductsActivity
import co.evvora.stylee.views.video.VideoActivity
import co.evvora.testing.BackendRule
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.signIn
import co.evvora.testing.startSignedOut
import com.firebase.ui.auth.KickoffActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.util.ReflectionHelpers

/** The wishlist tab, wished products, my looks, a look's detail and the add-look video. */
@RunWith(RobolectricTestRunner::class)
class WishlistTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun setUp() = startSignedOut()

    /** The main screen on its wishlist tab, on the given page (0 products, 1 looks). */
    private fun wishlist(page: Int): MainActivity {
        // setup() runs create, start, post-create, resume and visible, so the bottom navigation
        // exists before the tab is chosen below.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_wishlist
        val tabs = main.findViewById<TabLayout>(R.id.wishlistTabLayout)
        // Selecting the navigation item swaps in the wishlist content, but the tab layout may be
        // shown only after posted work on the main looper runs, so the loop waits before calling
        // getTabAt.
        idleUntil { tabs.isShown }
        tabs.getTabAt(page)!!.select()
        // Waits for the page's own refresh layout so callers can use it at once. Any page other
        // than 0 is treated as the looks page.
        idleUntil { main.findViewById<View>(if (page == 0) R.id.wishlistSwipeRefreshLayout else R.id.looksSwipeRefreshLayout)?.isShown == true }
        return main
    }

    /**
     * Seeds a look the way the app does: the repository turns the post link into a user post and
     * then sends it, all inside awaitIdlingMain so the test blocks until it finishes.
     */
    private fun sendLook(url: String) = awaitIdlingMain {
        App.components.userPostRepository.run { sendUserPost(getUserPostFromInstagram(url)) }
    }

    @Test
    fun theWishlistTabShowsProductsThenLooks() {
        val main = wishlist(0)
        val tabs = main.findViewById<TabLayout>(R.id.wishlistTabLayout)
        // The label of each tab sits in its custom view. Comparing whole lists also fixes the
        // order, products before looks, and the count at two.
        assertEquals(listOf(main.getString(R.string.wishlist_products_title), main.getString(R.string.wishlist_looks_title)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.searchSectionLabelTextView).text })
        tabs.getTabAt(1)!!.select()
        idleUntil { main.findViewById<View>(R.id.looksSwipeRefreshLayout)?.isShown == true }
        // Selecting tab 1 must also move the pager to page 1.
        assertEquals(1, main.findViewById<ViewPager2>(R.id.wishlistViewPager).currentItem)
    }

    @Test
    fun signedOutTheWishedProductsAskToSignUp() {
        val main = wishlist(0)
        // With no user signed in, the products page shows the sign-in container instead of a list.
        idleUntil { main.findViewById<View>(R.id.notLoggedInContainer).isShown }
        assertTrue(main.findViewById<TextView>(R.id.signupTextView).text.contains(main.getString(R.string.wishlist_signup_link)))
        main.findViewById<View>(R.id.loginButton).performClick()
        // The login button starts sign-in for a result, so the intent is read from the for-result
        // queue rather than from nextStartedActivity.
        assertEquals(KickoffActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun wishedProductsRefreshOpenAndRemove() {
        signIn("wisher@example.com")
        awaitIdlingMain {
            // Wishes each product similar to product 1 and then empties the wishlist store. The
            // first screen therefore shows the empty state, and only a pull brings in the two
            // wished products.
            App.components.productRepository.getSimilarProductsForProduct(1).forEach { App.components.wishRepository.wish(true, it, "test") }
            App.components.wishRepository.clearWishlistStore()
        }
        val main = wishlist(0)
        idleUntil { main.findViewById<View>(R.id.emptyWishlistContainer).isShown }
        assertEquals(main.getString(R.string.wishlist_no_products), main.findViewById<TextView>(R.id.emptyWishlistTextView).text)
        pull(main.findViewById(R.id.wishlistSwipeRefreshLayout))
        val list = main.findViewById<RecyclerView>(R.id.wishlistRecyclerView)
        // rows() lays the list out at a fixed size on every call, so the count reflects the
        // adapter's rows even without a real window.
        idleUntil { list.isShown && rows(list).size == 2 }
        val names = rows(list).map { it.findViewById<TextView>(R.id.productNameTextView).text.toString() }
        // The names are compared as a set because the order is not asserted. names keeps the shown
        // order for the checks below.
        assertEquals(setOf("Wrap dress", "Satin dress"), names.toSet())
        rows(list)[0].performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(ProductsActivity::class.java.name, detail.component!!.className)
        // The product screen receives the row's adapter id as PRODUCT_ID. The 0 is only the
        // default for a missing extra.
        assertEquals(list.adapter!!.getItemId(0), detail.getLongExtra("PRODUCT_ID", 0))
        // Unchecking the first row's wish button removes that row. The row that remains must be
        // the former second one, and a fresh fetch from the repository must agree, which shows the
        // removal went beyond the list.
        rows(list)[0].findViewById<CheckBox>(R.id.productWishButton).performClick()
        idleUntil { rows(list).size == 1 }
        assertEquals(names[1], rows(list)[0].findViewById<TextView>(R.id.productNameTextView).text.toString())
        assertEquals(listOf(names[1]), awaitIdlingMain { App.components.wishRepository.refreshWishlist() }.map { it.name })
    }

    @Test
    fun aFailedRefreshOfTheWishedProductsSaysSo() {
        signIn("wisher-expired@example.com")
        val main = wishlist(0)
        idleUntil { main.findViewById<View>(R.id.emptyWishlistContainer).isShown }
        // Expiring the session after the first load means the screen starts normally and only the
        // pulled refresh fails.
        expireSession("wisher-expired@example.com")
        pull(main.findViewById(R.id.wishlistSwipeRefreshLayout))
        idleUntil { main.findViewById<TextView>(R.id.emptyWishlistTextView).text == main.getString(R.string.error_init_wishlist) }
        // A failed refresh changes both the message and the image. createdFromResId tells which
        // drawable resource the image view received.
        assertEquals(R.drawable.illustration_no_network, shadowOf(main.findViewById<ImageView>(R.id.emptyWishlistImageView).drawable).createdFromResId)
    }

    @Test
    fun signedOutMyLooksOfferHelpAndSignIn() {
        val main = wishlist(1)
        idleUntil { main.findViewById<View>(R.id.emptyLooksContainer).isShown }
        // The add-look button works without an account and opens VideoActivity. VIDEO 1 is the
        // same extra the last test hands to the player.
        main.findViewById<View>(R.id.addLookButton).performClick()
        val video = shadowOf(main).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        assertEquals(1, video.getIntExtra("VIDEO", 0))
        main.findViewById<View>(R.id.testLoginButton).performClick()
        // The test login button opens a MessageDialog rather than sign-in. The dialog's text is
        // checked only once its view exists, and single() fails if more than one dialog is open.
        idleUntil { main.supportFragmentManager.fragments.any { it is MessageDialog } }
        val popup = main.supportFragmentManager.fragments.filterIsInstance<MessageDialog>().single()
        idleUntil { popup.view?.findViewById<TextView>(R.id.popupDescriptionTextView)?.text == main.getString(R.string.not_connected_popup_message_looks) }
        popup.requireView().findViewById<View>(R.id.popupOkButton).performClick()
        // Only the dialog's OK button leads on to sign-in, again for a result.
        assertEquals(KickoffActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun myLooksRefreshAndOpenALook() {
        signIn("looks@example.com")
        // The look is sent before the screen is built, yet the grid starts empty. Only the pull
        // fetches it.
        sendLook("https://www.instagram.com/p/B1look/")
        val main = wishlist(1)
        idleUntil { main.findViewById<View>(R.id.emptyLooksContainer).isShown }
        pull(main.findViewById(R.id.looksSwipeRefreshLayout))
        val grid = main.findViewById<RecyclerView>(R.id.looksRecyclerView)
        idleUntil { grid.isShown && rows(grid).size == 1 }
        // The look's tag label is checked by the drawable resource id it was created from.
        assertEquals(R.drawable.ic_label_tag_white_info, shadowOf(rows(grid)[0].findViewById<ImageView>(R.id.userPostProductsLabel).drawable).createdFromResId)
        rows(grid)[0].findViewById<View>(R.id.userPostImageView).performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(UserPostProductsActivity::class.java.name, detail.component!!.className)
        // The detail screen gets the whole Post as the parcelable USER_POST extra, so the
        // description must survive the parcel round trip.
        assertEquals("My linen look #summer", detail.getParcelableExtra<Post>("USER_POST")!!.description)
    }

    @Test
    fun aLookLinkOpensItsProductsAndInfluencer() {
        signIn("look-detail@example.com")
        sendLook("https://www.instagram.com/p/B1look/")
        // refreshUserPosts fills the store, first() takes the current emission of the observed
        // list, and single() fails unless exactly one look is stored. That look supplies the id
        // for the deep link.
        val look = awaitIdlingMain { App.components.userPostRepository.run { refreshUserPosts(); observeUserPosts().first().single() } }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("stylee://looks?id=${look.entity.userPostId}"))
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        // Waits only until an activity is queued. peek leaves the intent in the queue for
        // nextStartedActivity below.
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(1, main.findViewById<ViewPager2>(R.id.wishlistViewPager).currentItem)
        // The queued intent is built into a real detail activity, so its extras decide what that
        // screen shows.
        val detail = Robolectric.buildActivity(UserPostProductsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("ann.looks", detail.findViewById<TextView>(R.id.postInfluencerTextView).text)
        val product = rows(detail.findViewById(R.id.postUserProductsRecyclerView)).single()
        assertEquals("Linen dress", product.findViewById<TextView>(R.id.productNameTextView).text)
        detail.findViewById<View>(R.id.postInfluencerContainer).performClick()
        // Tapping the influencer area starts a view intent whose data is the influencer's profile
        // URL.
        assertEquals("https://www.instagram.com/ann.looks/", shadowOf(detail).nextStartedActivity.dataString)
    }

    @Test
    fun theAddLookVideoPlaysWhatItIsHandedWithControls() {
        val intent = Intent(App.components.applicationContext, VideoActivity::class.java).putExtra("VIDEO", 1)
        val video = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get().findViewById<VideoView>(R.id.videoView)
        // VIDEO 1 becomes a raw resource URI inside the app's package. The shadow records the URI
        // that was handed to the VideoView.
        assertEquals("android.resource://co.evvora.stylee/raw/video_1", shadowOf(video).videoURIString)
        // the clip that the app ships opens as the player opens it
        video.context.contentResolver.openAssetFileDescriptor(Uri.parse(shadowOf(video).videoURIString), "r")!!.use { assertTrue(it.length > 0) }
        // START means playback was requested. Reading VideoView's private mMediaController field
        // by reflection shows that a controller was attached.
        assertEquals(ShadowVideoView.START, shadowOf(video).currentVideoState)
        assertTrue(ReflectionHelpers.getField<Any?>(video, "mMediaController") is MediaController)
    }
}
