/*
 * Runs sign-in against BackendRule from a signed-out start: from SplashActivity through the
 * FirebaseUI picker to MainActivity, the toast shown for each failure, and the terms and privacy
 * links on the picker's screen. BaseActivity.retryLogin() starts the picker for a result, and each
 * test either finishes it with signInThroughPicker or answers the pending request itself with
 * receiveResult. So the order is always retryLogin, then the answer, then the check.
 */
package co.evvora.stylee.views.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.views.main.MainActivity
import co.evvora.stylee.views.splash.SplashActivity
import co.evvora.stylee.views.webview.WebviewActivity
import co.evvora.testing.BackendRule
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.events
import co.evvora.testing.signInThroughPicker
import co.evvora.testing.startSignedOut
import co.evvora.testing.waitFor
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.KickoffActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Sign-in through the FirebaseUI stand-in and the terms links of its screen. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Every test in this class runs inside BackendRule.
     */
    @get:Rule val backend = BackendRule()

    @Before
    fun setUp() = startSignedOut()

    @Test
    fun signingInFromTheSplashConnectsTheAccountAndOpensMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<View>(R.id.signinButton).performClick()
        signInThroughPicker(splash, R.id.googleButton)
        // The progress bar must show while the sign-in completes.
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.loginProgressBar).visibility)
        assertTrue(waitFor { splash.isFinishing })
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(App.components.userRepository.isLoggedIn())
        val user = awaitIdlingMain { App.components.userRepository.getUser() }
        assertNotNull(user)
        assertTrue(events().any { it.startsWith("event UX_LOGIN_OPEN") })
        assertTrue(events().any { it.startsWith("event UX_LOGIN_SIGN") && "google" in it })
        // The log gains a "user id" line carrying the new account's id.
        assertTrue(events().contains("user id ${user!!.userId}"))
    }

    @Test
    fun eachSignInErrorShowsItsMessage() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // the picker itself answers "no network" when offline
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null active network info makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        activity.retryLogin()
        signInThroughPicker(activity, R.id.googleButton)
        assertEquals(activity.getString(R.string.login_error_no_network), ShadowToast.getTextOfLatestToast())
        // IdpResponse.failure(int) is private and static, so it is reached by reflection and
        // invoked with a null receiver to build the error result intent for a code.
        val failure = IdpResponse::class.java.getDeclaredMethod("failure", Int::class.java).apply { isAccessible = true }
        // Each code is paired with the toast text it must produce; code 3 shares the generic
        // unknown text.
        for ((code, message) in listOf(2 to R.string.login_error_play_services_update_cancelled, 4 to R.string.login_error_provider_error,
                12 to R.string.login_error_user_disabled, 3 to R.string.login_error_unknown)) {
            activity.retryLogin()
            // Each retryLogin starts a new request, which is popped here so the answer goes to
            // that request.
            val request = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, failure.invoke(null, code) as Intent)
            assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast())
        }
        // backing out of the picker gives no response at all
        activity.retryLogin()
        // A cancel with no data at all must still show the unknown-error text.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(activity.getString(R.string.login_error_unknown), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theTermsAndPrivacyLinksOpenTheInAppWebPage() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.retryLogin()
        // The picker is built from the very intent retryLogin started.
        val picker = Robolectric.buildActivity(KickoffActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
        val terms = (picker.findViewById<View>(android.R.id.content) as ViewGroup).let { findTerms(it) }!!
        val text = terms.text as Spanned
        for ((label, url, title) in listOf(Triple(R.string.login_cgu, R.string.cgu_url, R.string.login_terms_webview_title),
                Triple(R.string.login_privacy_policy, R.string.privacy_policy_url, R.string.login_privacy_webview_title))) {
            // Finds each link by its label text and clicks the single ClickableSpan covering the
            // label's first character.
            val start = text.indexOf(picker.getString(label))
            text.getSpans(start, start + 1, ClickableSpan::class.java).single().onClick(terms)
            val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(WebviewActivity::class.java.name, page.component!!.className)
            assertEquals(picker.getString(url), page.getStringExtra("URL"))
            assertEquals(picker.getString(title), page.getStringExtra("TITLE"))
        }
    }

    /**
     * Depth-first search of the view tree: a TermsTextView child is returned at once, otherwise
     * its subtree is searched; null means none was found.
     */
    private fun findTerms(group: ViewGroup): TermsTextView? =
        (0 until group.childCount).map { group.getChildAt(it) }.firstNotNullOfOrNull {
            it as? TermsTextView ?: (it as? ViewGroup)?.let(::findTerms)
        }
}
