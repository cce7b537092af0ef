/*
 * Runs MessagingService through Firebase Messaging's own delivery path. setUp binds the
 * MESSAGING_EVENT intent to the service's binder, push broadcasts data messages to the app's FCM
 * receiver, and the checks poll the notification manager. The first test checks, per channel, the
 * title, text, tap link, channel, big picture and the notification_data extra, and that uninstall
 * pings are not shown. The second test writes a token into FirebaseMessaging's private store by
 * reflection, processes a NEW_TOKEN intent, and checks the backend and pushTokenRepository.
 */
package co.evvora.stylee.services

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.testing.BackendRule
import co.evvora.testing.TestBackend
import co.evvora.testing.events
import co.evvora.testing.startSignedOut
import co.evvora.testing.waitFor
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.FirebaseMessaging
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

/** Push messages shown per channel and a new push token sent on, delivered as FCM delivers them. */
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun setUp() {
        startSignedOut()
        // Android binds Firebase Messaging's processor to the service the manifest declares for MESSAGING_EVENT
        val event = Intent("com.google.firebase.MESSAGING_EVENT")
        // create runs the service's onCreate, and onBind returns the binder that Firebase's
        // processor talks to.
        val binder = Robolectric.buildService(MessagingService::class.java, event).create().get().onBind(event)
        // setPackage changes event itself; any bind with that action and package in the app then
        // gets the service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(event.setPackage(app.packageName), ComponentName(app, MessagingService::class.java), binder)
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Google Play services broadcasts a data message, its values as string extras, to the app's FCM receiver. */
    private fun push(vararg data: Pair<String, String>) =
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName).apply { data.forEach { putExtra(it.first, it.second) } })

    /**
     * Every case is read at notification id 0, the id these checks expect the service to use.
     */
    private fun shown(): Notification? = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(0)

    @Test
    fun eachChannelShowsItsNotificationOpeningItsLink() {
        // The picture URL points at the test backend, so the NEW_POST image can be fetched.
        val picture = TestBackend.host + "img/post-12.png"
        // Each case pairs the pushed data with the expected title (a string resource id or literal
        // text), the text, and the tap link. For example, a NEW_TRANSACTION of 4.5 EUR from Zara
        // shows "4,5€", while a PAYOUT_DONE of 20 EUR shows "20 EUR".
        val cases = listOf(
            arrayOf("channel" to "NEW_POST", "postId" to "12", "postTitle" to "Linen week", "postPhoto" to picture) to
                listOf(R.string.notification_new_post_title, "Linen week", "stylee://posts?id=12"),
            arrayOf("channel" to "READY_TO_PAYOUT") to
                listOf(R.string.notification_ready_to_payout_title, app.getString(R.string.notification_ready_to_payout_message), "stylee://wallet"),
            arrayOf("channel" to "NEW_TRANSACTION", "transactionAmount" to "4.5", "transactionCurrency" to "EUR", "transactionVendor" to "Zara") to
                listOf(R.string.notification_new_transaction_title, app.getString(R.string.notification_new_transaction_message, "Zara", "4,5€"), "stylee://transactions"),
            arrayOf("channel" to "PAYOUT_DONE", "payoutAmount" to "20", "payoutCurrency" to "EUR") to
                listOf(R.string.notification_payout_done_title, app.getString(R.string.notification_payout_done_message, "20 EUR"), "stylee://transactions"),
            arrayOf("channel" to "NEW_COUPON", "couponId" to "3", "couponVendor" to "Zara", "couponDiscount" to "-10%") to
                listOf(R.string.notification_new_coupon_title, "Zara : -10%", "stylee://coupons"),
            arrayOf("channel" to "NEW_FRIEND") to
                listOf(R.string.notification_new_friend_title, app.getString(R.string.notification_new_anonymous_friend_message), "stylee://referral"),
            arrayOf("channel" to "LOOK_PRODUCTS_FOUND", "lookId" to "7") to
                listOf(R.string.notification_look_ready_title, app.getString(R.string.notification_look_ready_message), "stylee://looks?id=7"),
            arrayOf("title" to "Hello", "message" to "News", "link" to "stylee://wishlist") to listOf("Hello", "News", "stylee://wishlist"))
        for ((data, expected) in cases) {
            (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
            push(*data)
            assertTrue(waitFor { shown() != null })
            val notification = shown()!!
            val title = expected[0].let { if (it is Int) app.getString(it) else it }
            assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE))
            // toString is needed because the text may be a styled CharSequence rather than a
            // String.
            assertEquals(expected[1], notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
            val tap = shadowOf(notification.contentIntent).savedIntent
            assertEquals(expected[2], tap.dataString)
            // Only the first data pair is compared against the bundle that the tap intent carries.
            assertEquals(data.first().second, tap.getBundleExtra("notification_data")!!.getString(data.first().first))
            // The last case sends no channel and is expected on MISCELLANEOUS.
            val channel = data.toMap()["channel"] ?: "MISCELLANEOUS"
            assertEquals(channel, notification.channelId)
            // Only NEW_POST carries a big picture.
            assertEquals(channel == "NEW_POST", notification.extras.getParcelable<Bitmap>(Notification.EXTRA_PICTURE) != null)
        }
        assertTrue(events().any { it.startsWith("event UX_NOTIF_DISPLAY_POST") })
        // AppsFlyer's uninstall pings are not shown
        (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        push("af-uinstall-tracking" to "true")
        // A fixed wait is used because polling for "nothing shown" would pass at once.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shown())
    }

    @Test
    fun aNewTokenGoesToTheBackendAndIsStored() {
        // FCM hands the new token to the service and keeps it in its own store
        val token = "push-${System.nanoTime()}"
        // getInstance is called first so that the static store field is set before reflection
        // reads it.
        FirebaseMessaging.getInstance()
        val store = FirebaseMessaging::class.java.getDeclaredField("store").apply { isAccessible = true }.get(null)
        store.javaClass.getDeclaredMethod("saveToken", String::class.java, String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(store, "", "000000000000", token, "20")
        // The NEW_TOKEN intent goes through the same MESSAGING_EVENT binding set up before the
        // test.
        FcmBroadcastProcessor(app).process(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token))
        // The backend's pushTokens map is polled until it holds the token.
        assertTrue(waitFor { TestBackend.server!!.pushTokens.containsKey(token) })
        assertEquals(token, App.components.pushTokenRepository.getToken())
    }
}
