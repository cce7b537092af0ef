/*
 * Checks two app-wide behaviours reached through App.components, with the backend rule active and
 * Firebase initialised before each test. The lifecycle test drives the process lifecycle registry
 * by hand and counts the tracked events that events() returns. The attribution test first
 * registers a simulated Play Store install-referrer service. It then calls AppsFlyer's conversion
 * listener directly, lets the main looper run the referrer lookup, and reads the result back from
 * the global preferences under two fixed keys.
 */
package co.evvora.stylee

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import co.evvora.testing.BackendRule
import co.evvora.testing.events
import com.appsflyer.AppsFlyerLib
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Assert.assertEquals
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

/** The App from the manifest and its graph, and what rests on them. */
@RunWith(RobolectricTestRunner::class)
class AppGraphTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun startFirebase() {
        // Setting up FirebaseInitProvider performs the default Firebase initialisation that the
        // manifest's provider runs at launch, so the Firebase SDKs work in each test.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    }

    @Test
    fun foregroundTracksTheOpeningAndBackgroundStartsANewMenuSession() {
        // The library's process lifecycle is a LifecycleRegistry, and the cast lets the test send
        // events itself.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val tracker = App.components.trackingRepository
        // Stopping first moves the process to the background, so the ON_START below is a real
        // return to the foreground.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // The log is cleared so that only what follows this start can satisfy the DATA_OPEN_APP
        // check.
        ShadowLog.clear()
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertTrue(events().contains("event DATA_OPEN_APP"))
        // This is two searches in one session, then a stop, then a third search.
        tracker.menuClickSearch()
        tracker.menuClickSearch()
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        tracker.menuClickSearch()
        // Three clicks are expected to give 2 events, so one click goes untracked: a second click
        // in the same session is not counted again, and the ON_STOP opens a new session whose
        // click counts.
        assertEquals(2, events().count { it == "event UX_MENU_CLICK_SEARCH" })
    }

    @Test
    fun anAttributionKeepsTheReferralCodeAndCapturesThePlayInstallReferrerOnce() {
        val prefs = App.components.globalPreferences
        // This is the listener the app registered with AppsFlyer; calling it stands for
        // AppsFlyer's own callback.
        val attribution = AppsFlyerLib.getInstance().conversionListener
        // the code is tracked and kept, then the Play Store's referrer (its first value) replaces it
        playStoreAnswers("utm_source=PLAY7&utm_medium=invite")
        // The service is registered beforehand so that the referrer lookup this callback starts
        // can bind to it.
        attribution.onConversionDataSuccess(mapOf("af_referrer_customer_id" to "FRIEND42"))
        // The AppsFlyer code is stored and tracked right away, before the looper runs.
        assertEquals("FRIEND42", prefs.getString(REFERRER_CODE, ""))
        assertTrue(events().any { it.startsWith("event DATA_OPEN_APP_WITH_REFERER") && "FRIEND42" in it })
        shadowOf(Looper.getMainLooper()).idle()
        // The service answered "utm_source=PLAY7&utm_medium=invite", and only the utm_source
        // value, PLAY7, is kept.
        assertEquals("PLAY7", prefs.getString(REFERRER_CODE, ""))
        assertTrue(prefs.getBoolean(REFERRER_CHECKED, false))
        // the Play Store is asked once
        playStoreAnswers("utm_source=LATER")
        // REFERRER_CHECKED is already true, so the service that now answers LATER is not asked;
        // the stored code ends as FRIEND43, not LATER.
        attribution.onAppOpenAttribution(mapOf("af_referrer_customer_id" to "FRIEND43"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("FRIEND43", prefs.getString(REFERRER_CODE, ""))
    }

    /** Plays the Play Store: installed, with an install-referrer service that answers [referrer]. */
    private fun playStoreAnswers(referrer: String) {
        val app = RuntimeEnvironment.getApplication()
        val service = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        // The package is registered as installed, with a version code, so checks that the Play
        // Store is present succeed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = service.packageName; longVersionCode = 80837300 })
        // The service and its intent filter let the referrer client's bind intent resolve to this
        // component.
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        // Binding to this component returns this binder, whose override answers every request with
        // [referrer]. Each call replaces the earlier binder, which is how the second call changes
        // the answer.
        shadowOf(app).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle) = Bundle().apply { putString("install_referrer", referrer) }
        })
    }

    /**
     * These are preference keys, used verbatim as the app stores them: the kept referral code and
     * the flag that the Play Store was already asked.
     */
    private companion object {
        const val REFERRER_CODE = "WKLUFSWFSMWZWQMGLLABRYRTCUSNHBFZ"
        const val REFERRER_CHECKED = "MJTLWPEZVRMRSRVPVZVNZMSNANQMUCKK"
    }
}
