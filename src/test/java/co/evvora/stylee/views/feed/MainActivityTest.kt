/*
 * Tests MainActivity on top of startApp. One test switches the bottom navigation through every
 * tab, checking that exactly one fragment is visible each time and which menu events are tracked.
 * The other signs in two accounts, stores the first one's invitation code, and checks that
 * starting MainActivity sets it as the signed-in user's referrer and clears the stored code.
 */
package co.evvora.stylee.views.feed

import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.views.main.MainActivity
import co.evvora.stylee.views.main.coupons.CouponsFragment
import co.evvora.stylee.views.main.posts.PostsFragment
import co.evvora.stylee.views.main.search.SearchFragment
import co.evvora.stylee.views.main.wallet.WalletFragment
import co.evvora.stylee.views.main.wishlisttabs.WishlistFragment
import co.evvora.testing.events
import co.evvora.testing.signIn
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The bottom navigation, and what MainActivity asks at start. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun start() = startApp()

    @Test
    fun theBottomBarShowsOneTabAtATime() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil()
        // This is a lambda, so each call re-reads the currently visible fragments.
        val shown = { activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass } }
        assertEquals(listOf(PostsFragment::class.java), shown())
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        for ((item, tab) in listOf(R.id.menu_search to SearchFragment::class.java, R.id.menu_coupons to CouponsFragment::class.java,
                R.id.menu_wishlist to WishlistFragment::class.java, R.id.menu_wallet to WalletFragment::class.java, R.id.menu_posts to PostsFragment::class.java)) {
            // Setting selectedItemId acts like tapping that item, so the navigation listener runs.
            bar.selectedItemId = item
            idleUntil()
            assertEquals(listOf(tab), shown())
        }
        // Each event's second word is its name. distinct keeps first occurrences, so HOME comes
        // first only if it is tracked before the search tap, and the posts and wallet tabs report
        // as HOME and ACCOUNT.
        assertEquals(listOf("UX_MENU_CLICK_HOME", "UX_MENU_CLICK_SEARCH", "UX_MENU_CLICK_COUPONS", "UX_MENU_CLICK_WISHLIST_PRODUCTS", "UX_MENU_CLICK_ACCOUNT"),
            events().map { it.split(" ")[1] }.filter { it.startsWith("UX_MENU") }.distinct())
    }

    @Test
    fun aStoredInviteCodeBecomesTheSignedInUsersReferrer() {
        val friend = signIn("friend-${System.nanoTime()}@example.com")
        // The second sign-in makes the invited account the current user, while the first supplies
        // the invitation code.
        signIn("invited-${System.nanoTime()}@example.com")
        App.components.globalPreferences.put(INVITE_CODE, friend.invitationCode)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // runBlocking is needed because getUser suspends; the check polls until the backend's user
        // carries the friend's code.
        assertTrue(idleUntil { runBlocking { App.components.userRepository.getUser()!!.refererCode } == friend.invitationCode })
        // Once the code has been used, it is cleared to an empty string.
        assertEquals("", App.components.globalPreferences.getString(INVITE_CODE, ""))
    }

    private companion object {
        /**
         * This is the same key string that AppGraphTest reads as REFERRER_CODE, where attribution
         * stores the referral code.
         */
        const val INVITE_CODE = "WKLUFSWFSMWZWQMGLLABRYRTCUSNHBFZ"
    }
}
