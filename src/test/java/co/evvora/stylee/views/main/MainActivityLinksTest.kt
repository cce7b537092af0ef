package co.evvora.stylee.views.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import co.evvora.data.entities.Product
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.di.AppComponent
import co.evvora.stylee.views.friends.FriendsActivity
import co.evvora.stylee.views.main.coupons.CouponsFragment
import co.evvora.stylee.views.main.posts.PostsFragment
import co.evvora.stylee.views.main.wallet.WalletFragment
import co.evvora.stylee.views.main.wishlisttabs.WishlistFragment
import co.evvora.stylee.views.post_user_products.UserPostProductsActivity
import co.evvora.stylee.views.product.ProductsActivity
import co.evvora.stylee.views.splash.SplashActivity
import co.evvora.stylee.views.transactions.TransactionsActivity
import co.evvora.testing.BackendRule
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.signIn
import co.evvora.testing.startSignedOut
import co.evvora.testing.waitFor
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Deep links routed by the main screen and its in-app update check. */
@RunWith(RobolectricTestRunner::class)
class MainActivityLinksTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun setUp() = startSignedOut()

    private fun open(link: String) = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    /**
     * single throws when no fragment or more than one is visible, so every call also checks that
     * exactly one tab shows.
     */
    private fun MainActivity.tab(): Fragment = supportFragmentManager.fragments.single { it.isVisible }

    /**
     * Takes the next recorded start off the queue, so a second call with no new start returns
     * null.
     */
    private fun MainActivity.started(): String? = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun eachLinkOpensItsTabAndScreen() {
        signIn("links-${System.nanoTime()}@example.com")
        assertTrue(open("stylee://coupons").tab() is CouponsFragment)
        assertTrue(open("stylee://wallet").tab() is WalletFragment)
        assertTrue(open("stylee://wishlist").tab() is WishlistFragment)
        // The transactions link selects the wallet tab and starts TransactionsActivity on top of
        // it.
        open("stylee://transactions").let { assertTrue(it.tab() is WalletFragment); assertEquals(TransactionsActivity::class.java.name, it.started()) }
        // a rotation keeps the tab and opens nothing again
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("stylee://referral"))).setup().let {
            assertEquals(FriendsActivity::class.java.name, it.get().started())
            it.get().findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_coupons
            // The coupons tab is chosen by hand before recreating, to see that it survives and
            // that the referral link is not replayed.
            it.recreate()
            assertEquals(null, it.get().started())
            assertTrue(it.get().tab() is CouponsFragment)
        }
        open("stylee://referral").let { assertTrue(it.tab() is WalletFragment); assertEquals(FriendsActivity::class.java.name, it.started()) }
        // a post opens its first product
        val post = open("stylee://posts?id=2")
        assertTrue(post.tab() is PostsFragment)
        // The product screen starts only after the post loads, so this waits for a recorded start;
        // peek leaves the start in the queue for the next line.
        assertTrue(waitFor { shadowOf(post).peekNextStartedActivity() != null })
        val product = shadowOf(post).nextStartedActivity
        assertEquals(ProductsActivity::class.java.name, product.component!!.className)
        assertEquals(2L, product.getLongExtra("POST_ID", 0))
        // PRODUCT_ID must equal the id of the first product in the list.
        assertEquals(product.getParcelableArrayListExtra<Product>("PRODUCTS")!![0].id, product.getLongExtra("PRODUCT_ID", 0))
        // a look of mine opens its products
        val look = awaitIdlingMain {
            App.components.userPostRepository.run {
                sendUserPost(getUserPostFromInstagram("https://www.instagram.com/p/B1look/"))
                refreshUserPosts()
                observeUserPosts().first().first()
            }
        }
        val looks = open("stylee://looks?id=${look.entity.userPostId}")
        assertTrue(looks.tab() is WishlistFragment)
        assertTrue(waitFor { shadowOf(looks).peekNextStartedActivity() != null })
        assertEquals(UserPostProductsActivity::class.java.name, looks.started())
    }

    @Test
    fun aNotificationTapReachesTheMainScreenThroughTheSplash() {
        signIn("tap-${System.nanoTime()}@example.com")
        // what MessagingService puts in a notification's tap intent
        val tap = Intent(Intent.ACTION_VIEW, Uri.parse("stylee://wallet")).putExtra("notification_data", Bundle())
        val splash = Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get()
        assertTrue(waitFor { splash.isFinishing })
        val main = shadowOf(splash).nextStartedActivity
        // The splash finishes and starts the main screen with the same link as its data.
        assertEquals(Uri.parse("stylee://wallet"), main.data)
        assertTrue(Robolectric.buildActivity(MainActivity::class.java, main).setup().get().tab() is WalletFragment)
    }

    /** The Play Store's answers, through Play Core's own stand-in for it, in place of the graph's manager. */
    private fun playStoreOffers(version: Int): FakeAppUpdateManager {
        val store = FakeAppUpdateManager(App.components.applicationContext).apply { setUpdateAvailable(version) }
        val real = App.components
        // components is replaced as a static field through reflection.
        val field = App::class.java.getDeclaredField("components").apply { isAccessible = true }
        // Each call wraps whatever component is current, so repeated calls stack proxies and the
        // newest store answers getAppUpdateManager; every other method goes down to the real
        // graph. Proxy passes null args for methods with no parameters, hence orEmpty.
        field.set(null, Proxy.newProxyInstance(AppComponent::class.java.classLoader, arrayOf(AppComponent::class.java)) { _, method, args ->
            if (method.name == "getAppUpdateManager") store else method.invoke(real, *args.orEmpty())
        })
        return store
    }

    @Test
    fun anAvailableUpdateIsOfferedOnceUnlessRemoteConfigRequiresIt() {
        var store = playStoreOffers(21)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // With no minimum set, the offer comes as the confirmation dialog, not the immediate flow.
        assertTrue(waitFor { store.isConfirmationDialogVisible })
        assertFalse(store.isImmediateFlowVisible)
        // the flexible offer is made once for this version
        store = playStoreOffers(21)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(store.isConfirmationDialogVisible)
        // a minimum version above this one in Remote Config forces the update
        awaitIdlingMain { Tasks.await(App.components.remoteConfig.setDefaultsAsync(mapOf("min_app_version" to 21L))) }
        store = playStoreOffers(21)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Now the immediate flow must appear.
        assertTrue(waitFor { store.isImmediateFlowVisible })
    }
}
