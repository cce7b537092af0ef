/*
 * Tests BaseActivity's overlay dialogs, each found by its tag in the support fragment manager,
 * with the user signed out before each test. Most steps idle the main looper before checking, so
 * that posted fragment transactions and callbacks have run. The gate test cycles the not-connected
 * popup through each popup type and then signs in. The in-app messaging test feeds each Firebase
 * message type to a MainActivity and reads Firebase In-App Messaging's log. The like and wish
 * tests push counters through postRepository and the global preferences, then watch for the
 * Instagram dialog and for requests to a hand-built Play Store review binder.
 */
package co.evvora.stylee.base

import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.ResultReceiver
import android.app.PendingIntent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.views.main.MainActivity
import co.evvora.stylee.views.main.wallet.WalletFragment
import co.evvora.stylee.views.webview.WebviewActivity
import co.evvora.testing.BackendRule
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.events
import co.evvora.testing.signIn
import co.evvora.testing.startSignedOut
import co.evvora.testing.waitFor
import com.firebase.ui.auth.KickoffActivity
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.BannerMessage
import com.google.firebase.inappmessaging.model.Button
import com.google.firebase.inappmessaging.model.CardMessage
import com.google.firebase.inappmessaging.model.ImageData
import com.google.firebase.inappmessaging.model.ImageOnlyMessage
import com.google.firebase.inappmessaging.model.ModalMessage
import com.google.firebase.inappmessaging.model.Text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The base activity's overlays: the sign-in gate, in-app messages, review and Instagram promos. */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun setUp() = startSignedOut()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns null when no fragment carries the tag, which is what the assertNull checks rely on
     * to tell that a dialog was dismissed or never shown.
     */
    private fun BaseActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    @Test
    fun signedOutTheGateTellsWhatNeedsAnAccountAndOffersSignIn() {
        val screen = Robolectric.buildActivity(BaseActivity::class.java).setup()
        // a rotation with the popup open keeps it
        assertFalse(screen.get().showNotConnectedPopup(POPUP_TYPE_LIKE))
        idle()
        // Recreation destroys and rebuilds the activity, so a dialog found afterwards was restored
        // by the fragment manager, not shown again.
        screen.recreate()
        // The activity is fetched again because the earlier instance is the destroyed one.
        val activity = screen.get()
        assertTrue(activity.dialog("MessageDialog")!!.isAdded)
        // The restored popup is dismissed so that each loop pass starts with no popup open.
        activity.dialog("MessageDialog")!!.dismiss()
        idle()
        // All five types share one title; each has its own description string.
        for ((type, message) in listOf(POPUP_TYPE_LIKE to R.string.not_connected_popup_message_likes,
                POPUP_TYPE_WISH to R.string.not_connected_popup_message_wishes, POPUP_TYPE_LOOK to R.string.not_connected_popup_message_looks,
                POPUP_TYPE_COUPON to R.string.not_connected_popup_message_coupons, POPUP_TYPE_FOLLOW to R.string.not_connected_popup_message_follow)) {
            assertFalse(activity.showNotConnectedPopup(type))
            idle()
            val popup = activity.dialog("MessageDialog")!!.requireView()
            assertEquals(activity.getString(R.string.not_connected_popup_title), popup.findViewById<TextView>(R.id.popupTitleTextView).text)
            assertEquals(activity.getString(message), popup.findViewById<TextView>(R.id.popupDescriptionTextView).text)
            popup.findViewById<View>(R.id.popupOkButton).performClick()
            idle()
            assertNull(activity.dialog("MessageDialog"))
            // The OK button starts FirebaseUI's KickoffActivity for a result.
            // nextStartedActivityForResult consumes that start, so each pass reads its own intent.
            assertEquals(KickoffActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        }
        // The nanoTime suffix gives each call a new address, so the sign-in is not mixed up with
        // earlier accounts.
        signIn("gate-${System.nanoTime()}@example.com")
        // Once signed in, the action may go ahead: the method returns true and no gate appears.
        assertTrue(activity.showNotConnectedPopup(POPUP_TYPE_WISH))
        idle()
        assertNull(activity.dialog("MessageDialog"))
    }

    /**
     * The checks below match the messages logged under this tag by prefix, such as "impression",
     * "clicked <url>" and "dismissed … UNKNOWN_DISMISS_TYPE".
     */
    private fun iamLog() = ShadowLog.getLogsForTag("FirebaseInAppMessaging").map { it.msg }

    /**
     * Clicks a view inside the in-app message dialog and checks that the click also closes the
     * dialog.
     */
    private fun clickIn(activity: BaseActivity, view: Int) {
        activity.dialog("InAppMessageDialog")!!.requireView().findViewById<View>(view).performClick()
        idle()
        assertNull(activity.dialog("InAppMessageDialog"))
    }

    @Test
    fun inAppMessagesShowAndReportImpressionClickAndDismissAndOpenTheirLinks() {
        // MainActivity is used because the modal's app link needs the main screen's fragments to
        // route to.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        val messages = FirebaseInAppMessaging.getInstance()
        // Without a label the button is null, as for the image-only message, whose picture takes
        // the click.
        fun action(url: String, label: String? = null) = Action(url, label?.let { Button(Text(it)) })
        // a card: the web link of its button opens the in-app web page
        messages.displayMessage(CardMessage(Text("Sale"), Text("-50% on linen"), null, action("https://shop.example.com/sale", "See"), action("stylee://wallet", "Later")))
        idle()
        assertTrue(iamLog().any { it.startsWith("impression") })
        assertEquals("Sale", main.dialog("InAppMessageDialog")!!.requireView().findViewById<TextView>(R.id.inAppMessageTitleTextView).text)
        clickIn(main, R.id.inAppMessagePrimaryButton)
        assertTrue(iamLog().contains("clicked https://shop.example.com/sale"))
        // The web page is started from the application context, so it is read from the
        // application's shadow and not the activity's.
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, page.component!!.className)
        assertEquals("https://shop.example.com/sale", page.getStringExtra("URL"))
        // a modal: its app link is routed by the main screen
        messages.displayMessage(ModalMessage(Text("Cashback"), Text("Your wallet grew"), null, action("stylee://wallet", "Open")))
        idle()
        clickIn(main, R.id.inAppMessagePrimaryButton)
        // single also asserts that exactly one fragment is visible after routing.
        assertTrue(main.supportFragmentManager.fragments.single { it.isVisible } is WalletFragment)
        // an image only: the picture is the button
        messages.displayMessage(ImageOnlyMessage(ImageData("http://127.0.0.1:1/none.png"), action("https://shop.example.com/new")))
        idle()
        clickIn(main, R.id.inAppMessagePictureImageView)
        assertTrue(iamLog().contains("clicked https://shop.example.com/new"))
        // a banner: dismissed by back
        messages.displayMessage(BannerMessage(Text("Hello"), Text("New looks"), null, action("https://shop.example.com/looks")))
        idle()
        // Cancelling the dialog is what the back key does, and it is reported with
        // UNKNOWN_DISMISS_TYPE.
        main.dialog("InAppMessageDialog")!!.dialog!!.cancel()
        idle()
        assertTrue(iamLog().any { it.startsWith("dismissed") && it.endsWith("UNKNOWN_DISMISS_TYPE") })
        // once the screen is gone, a message no longer reaches it
        screen.pause().stop().destroy()
        // After destroy, displayMessage returns false: no screen is left to show the message.
        assertFalse(messages.displayMessage(BannerMessage(Text("Later"), null, null, action("https://shop.example.com/later"))))
    }

    @Test
    fun theFifthOmgLikeShowsTheInstagramPromoOnce() {
        signIn("omg-${System.nanoTime()}@example.com")
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // Four likes with the same second argument, 3, on posts 1 to 4. awaitIdlingMain waits for
        // each like before the next.
        for (post in 1L..4L) awaitIdlingMain { App.components.postRepository.saveLike(post, 3) }
        idle()
        assertNull(activity.dialog("InstagramDialog"))
        // The fifth like is the one that opens the promo.
        awaitIdlingMain { App.components.postRepository.saveLike(5, 3) }
        idle()
        activity.dialog("InstagramDialog")!!.requireView().findViewById<View>(R.id.instagramButton).performClick()
        idle()
        val instagram = shadowOf(activity).nextStartedActivity
        assertEquals("https://www.instagram.com/example_account/", instagram.dataString)
        // The page is opened with its package set to the Instagram app.
        assertEquals("com.instagram.android", instagram.`package`)
        assertTrue(events().any { it.startsWith("event UX_POST_CLICK_LIKE_POPUP_SEE_INSTA") })
        assertNull(activity.dialog("InstagramDialog"))
        // A sixth like opens nothing, so the promo shows only once.
        awaitIdlingMain { App.components.postRepository.saveLike(6, 3) }
        idle()
        assertNull(activity.dialog("InstagramDialog"))
    }

    /** Plays the Play Store's review service: it answers each request with a confirmation screen. */
    private fun playStoreReviews(): MutableList<String> {
        val requests = mutableListOf<String>()
        // The binder speaks the review service's parcel format by hand. It checks the interface
        // token, records the first string (the package name), and reads past an optional Bundle,
        // flagged by a nonzero int, so that the callback binder comes next. It then answers that
        // callback one-way with transaction 2 and a Bundle holding a confirmation PendingIntent.
        val service = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService")
                requests += data.readString()!!
                if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data)
                val answer = Parcel.obtain()
                answer.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback")
                answer.writeInt(1)
                Bundle().apply { putParcelable("confirmation_intent", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, Intent("review"), PendingIntent.FLAG_IMMUTABLE)) }
                        .writeToParcel(answer, 0)
                data.readStrongBinder().transact(2, answer, null, FLAG_ONEWAY)
                return true
            }
        }
        // A bindService with this action and Play Store package gets this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending"),
                ComponentName("com.android.vending", "com.google.android.finsky.inappreviewservice.InAppReviewService"), service)
        // The live list is returned, so the test sees requests as they arrive.
        return requests
    }

    @Test
    fun fiveWishesAskForAReviewAtMostOnceAMonth() {
        val requests = playStoreReviews()
        val prefs = App.components.globalPreferences
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // Four wishes stay below the trigger, so no request is made.
        repeat(4) { prefs.increment(WISHES) }
        idle()
        assertTrue(requests.isEmpty())
        prefs.increment(WISHES)
        // The fifth wish triggers the request. It is polled because it does not finish within one
        // looper idle.
        assertTrue(waitFor { requests.isNotEmpty() })
        assertEquals(listOf(activity.packageName), requests)
        // the Play Store shows its review screen, which the user closes
        assertTrue(waitFor { shadowOf(activity).peekNextStartedActivity() != null })
        val screen = shadowOf(activity).nextStartedActivity
        // Sending result 0 to the screen's result_receiver stands for the user closing it.
        screen.getParcelableExtra<ResultReceiver>("result_receiver")!!.send(0, Bundle())
        assertTrue(waitFor { prefs.getLong(LAST_REVIEW, 0L) > 0 })
        val reviewed = prefs.getLong(LAST_REVIEW, 0L)
        // LAST_REVIEW must be the time just recorded, within the last 60 seconds.
        assertTrue(System.currentTimeMillis() - reviewed < 60_000)
        prefs.increment(WISHES)
        idle()
        // The sixth wish falls inside the interval, so the count stays 1.
        assertEquals(1, requests.size)
        // Moving the last review back by REVIEW_RATE_INTERVAL plus 1 ms puts it just outside the
        // interval. The seventh wish then asks again, so the trigger is not tied to multiples of
        // five.
        prefs.putLong(LAST_REVIEW, reviewed - REVIEW_RATE_INTERVAL - 1)
        prefs.increment(WISHES)
        assertTrue(waitFor { requests.size == 2 })
    }

    /**
     * These are preference keys, used verbatim: the wish counter and the time of the last review.
     */
    private companion object {
        const val WISHES = "XGFFJUSVMHEWVREWTSDVJSKSFYTMPDJC"
        const val LAST_REVIEW = "XGFFJUSVMHEAMJUCLZBNXJDKFYTMPDJC"
    }
}
