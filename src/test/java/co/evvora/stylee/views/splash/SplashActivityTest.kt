/*
 * Drives SplashActivity under Robolectric through five launches: signed out it syncs the catalogue
 * and onboards, signed in it forwards its launch link, offline it shows the no-network dialog,
 * after a failed sync it shows the init-error dialog, and notification taps are logged. Every test
 * starts signed out through setUp, and the backend rule is a field so JUnit applies it around each
 * test. The private helpers reach into the VideoLayout by reflection to learn which clip the
 * screen picked and how it plays it, since the view exposes no getter for these.
 */
package co.evvora.stylee.views.splash

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.views.main.MainActivity
import co.evvora.testing.BackendRule
import co.evvora.testing.TestBackend
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.events
import co.evvora.testing.signIn
import co.evvora.testing.startSignedOut
import co.evvora.testing.waitFor
import egolabsapps.basicodemine.videolayout.VideoLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The launcher: sync, routing, onboarding, skip and notification-tap tracking. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun setUp() = startSignedOut()

    /**
     * The video view is the container's first child, added at runtime, so it is reached by
     * position instead of by id.
     */
    private fun video(splash: SplashActivity) =
        splash.findViewById<FrameLayout>(R.id.videoContainer).getChildAt(0) as VideoLayout

    /**
     * Reads a private field of the VideoLayout by name; if the library renames it,
     * getDeclaredField throws NoSuchFieldException and every test using it fails.
     */
    private fun field(video: VideoLayout, name: String) =
        VideoLayout::class.java.getDeclaredField(name).apply { isAccessible = true }.get(video)

    /** The clip the video view is handed, checked to open from the app's assets as the view opens it. */
    private fun clip(splash: SplashActivity): String {
        // The path the screen handed to the video view, read before it is checked.
        val path = field(video(splash), "pathOrUrl") as String
        // openFd throws if no asset has that path, so the check also proves the clip ships with
        // the app.
        splash.assets.openFd(path).use { assertTrue(it.length > 0) }
        return path
    }

    @Test
    fun signedOutItSyncsTheCatalogueThenOnboardsUntilSkip() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The sync runs in the background, so each repository is polled until the stored data is
        // not empty.
        assertTrue(waitFor { awaitIdlingMain { App.components.attributeRepository.getTrends().isNotEmpty() } })
        assertTrue(waitFor { awaitIdlingMain { App.components.couponRepository.getVendorsWithCoupons().isNotEmpty() } })
        assertEquals("onboarding_video.mp4", clip(splash))
        assertEquals(true, field(video(splash), "loop"))
        assertEquals(false, field(video(splash), "sound"))

        val pager = splash.findViewById<ViewPager2>(R.id.splashViewPager)
        val skip = splash.findViewById<TextView>(R.id.skipTextView)
        // The onboarding has three pages, indexes 0 to 2.
        assertEquals(3, pager.adapter!!.itemCount)
        pager.currentItem = 1
        // 400 ms of main-looper time lets the page-change callbacks run; on the middle page skip
        // is still not visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertFalse(skip.visibility == View.VISIBLE)
        pager.currentItem = 2
        // Skip and sign-in show only once the last page, index 2, is reached.
        assertTrue(waitFor { skip.visibility == View.VISIBLE && splash.findViewById<View>(R.id.signinButton).visibility == View.VISIBLE })

        // Skip logs its event, starts MainActivity and finishes the splash.
        skip.performClick()
        assertTrue(events().contains("event DATA_SKIP_ONBOARDING_SIGNUP"))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun signedInItLoadsTheAccountAndGoesToMainWithTheLaunchLink() {
        // A nanoTime suffix gives each run a fresh address, so no earlier account is reused.
        signIn("splash-${System.nanoTime()}@example.com")
        val link = Uri.parse("stylee://wallet")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        // Signed in, the onboarding pager is kept INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, splash.findViewById<View>(R.id.splashViewPager).visibility)
        // Signed in, the clip is one of eight numbered splash videos, matched by pattern because
        // the choice varies.
        assertTrue(clip(splash).matches(Regex("splash_video_[1-8]\\.mp4")))
        assertTrue(waitFor { splash.isFinishing })
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The launch link reaches MainActivity as its intent data.
        assertEquals(link, main.data)
    }

    @Test
    fun offlineItShowsTheNoNetworkDialogWhoseCloseEndsTheApp() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info set before creation, the connectivity check fails at launch.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(splash.getString(R.string.error_no_network_message), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // The negative button is the close action, which finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aFailedSyncShowsTheInitErrorDialog() {
        // Stopping the server makes the sync fail; the finally block restarts it so later tests
        // still have a backend.
        TestBackend.server!!.stop()
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            assertTrue(waitFor { ShadowDialog.getLatestDialog() is AlertDialog })
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(splash.getString(R.string.error_init_data), dialog.findViewById<TextView>(android.R.id.message)!!.text)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(splash.isFinishing)
        } finally {
            TestBackend.server!!.start()
        }
    }

    @Test
    fun aNotificationTapIsTrackedByItsChannel() {
        // Only create() runs, enough for the notification bundle to be read; each tap builds its
        // own activity with the pairs put as string extras.
        fun tap(vararg data: Pair<String, String>) = Robolectric.buildActivity(SplashActivity::class.java,
                Intent().putExtra("notification_data", Bundle().apply { data.forEach { putString(it.first, it.second) } })).create()
        tap("channel" to "NEW_POST", "postId" to "12")
        tap("channel" to "NEW_COUPON", "couponId" to "3", "couponVendor" to "Zara", "couponDiscount" to "-10%")
        tap("channel" to "PAYOUT_DONE")
        tap("channel" to "NEW_TRANSACTION", "title" to "Cashback")
        // Read once after all four taps: each channel logs its own event, carrying the post id,
        // vendor and discount, or title where the test checks them.
        val logged = events()
        assertTrue(logged.any { it.startsWith("event DATA_NOTIF_CLICK_POST") && "12" in it })
        assertTrue(logged.any { it.startsWith("event DATA_NOTIF_CLICK_COUPON") && "Zara" in it && "-10%" in it })
        assertTrue(logged.contains("event DATA_NOTIF_CLICK_PAYOUT_DONE"))
        assertTrue(logged.any { it.startsWith("event DATA_NOTIF_CLICK_MISCELLANEOUS") && "Cashback" in it })
    }
}
