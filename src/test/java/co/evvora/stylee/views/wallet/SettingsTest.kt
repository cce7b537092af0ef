/*
 * Checks the settings menu of SettingsActivity: five rows signed out, seven signed in, the intents
 * its help, notifications and terms entries start, the user fields the help flow passes into a
 * support request, and logging out or deleting the account through the confirmation dialog. open
 * must run first because it sets the shared screen that rows, click and confirm all read. Rows are
 * read by laying out the RecyclerView and turning each child into a label, with the footer written
 * as an optional "delete" and the version.
 */
package co.evvora.stylee.views.wallet

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.views.settings.SettingsActivity
import co.evvora.stylee.views.webview.WebviewActivity
import co.evvora.testing.BackendRule
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.signIn
import co.evvora.testing.startSignedOut
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.request.RequestActivity

/** The settings menu and its entries: help, notifications, log out, delete account. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun start() = startSignedOut()

    /**
     * Set by open; any helper called before it throws UninitializedPropertyAccessException.
     */
    private lateinit var screen: SettingsActivity

    /** Opens the menu once it shows [rows] rows (signed in, they come after the user loads). */
    private fun open(rows: Int) {
        screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // settle returns quietly if the count never matches, so the next assertion reports the
        // mismatch.
        settle { rows().size == rows }
    }

    /** The rows' labels, the footer's delete link as "delete" when shown, and the version. */
    private fun rows(): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.settingsRecyclerView)
        // A 3000-pixel height is tall enough for every row to be bound.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        // A row with a label gives that label; otherwise it is the footer, e.g. "delete Version
        // 1.1.0(20)" signed in or "Version 1.1.0(20)" signed out.
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            row.findViewById<TextView>(R.id.settingsTextView)?.text?.toString()
                ?: listOfNotNull("delete".takeIf { row.findViewById<View>(R.id.deleteAccountTextView).visibility == View.VISIBLE },
                    row.findViewById<TextView>(R.id.versionTextView).text).joinToString(" ")
        }
    }

    /**
     * Matches children by their label; first throws NoSuchElementException if no bound row has it,
     * so the list must already have been laid out by rows().
     */
    private fun click(label: Int) {
        val list = screen.findViewById<RecyclerView>(R.id.settingsRecyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.settingsTextView)?.text == screen.getString(label) }.performClick()
    }

    /**
     * Waits for the confirmation dialog, taps OK, then waits until the menu is back to the five
     * signed-out rows, where both log out and delete end.
     */
    private fun confirm() {
        settle()
        (screen.supportFragmentManager.findFragmentByTag("MessageDialog") as DialogFragment).requireView()
            .findViewById<View>(R.id.popupOkButton).performClick()
        settle { rows().size == 5 }
    }

    /**
     * The four entries shown in both states, in menu order.
     */
    private val loggedOut = listOf(R.string.settings_help, R.string.settings_notifications, R.string.settings_terms,
        R.string.settings_privacy_policy)

    @Test
    fun signedOutTheMenuOffersHelpNotificationsAndTerms() {
        open(5)
        // Five rows: these four entries and the footer with only the version.
        assertEquals(loggedOut.map(screen::getString) + "Version 1.1.0(20)", rows())
        click(R.string.settings_help)
        assertEquals(HelpCenterActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        click(R.string.settings_notifications)
        val notifications = shadowOf(screen).nextStartedActivity
        // The system's per-app notification settings, told which package through the extra.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notifications.action)
        assertEquals("co.evvora.stylee", notifications.getStringExtra("android.provider.extra.APP_PACKAGE"))
        click(R.string.settings_terms)
        val terms = shadowOf(screen).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, terms.component!!.className)
        assertEquals(screen.getString(R.string.cgu_url), terms.getStringExtra("URL"))
    }

    @Test
    fun helpCarriesTheUserToSupportRequests() {
        val user = signIn("helped@example.com")
        open(7)
        click(R.string.settings_help)
        // The help activity is built from the intent the settings screen started, so its extras
        // reach it.
        val help = Robolectric.buildActivity(HelpCenterActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val content = help.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (0 until content.childCount).map { content.getChildAt(it) }.first { it is Button }.performClick()
        val request = Robolectric.buildActivity(RequestActivity::class.java, shadowOf(help).nextStartedActivity).setup().get()
        // The request screen's content starts with a TextView listing fields as "id: value"; it
        // must hold the invitation code and the Firebase uid.
        val fields = (request.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text.toString()
        assertTrue(fields, fields.contains("360005789140: ${user.invitationCode}"))
        assertTrue(fields, fields.contains("360005839119: ${FirebaseAuth.getInstance().currentUser!!.uid}"))
    }

    @Test
    fun logOutAsksThenSignsOutAndClearsTheUser() {
        signIn("leaver@example.com")
        open(7)
        // Signed in, personal info comes first, log out after the common entries, and the footer
        // shows the delete link.
        assertEquals(listOf(screen.getString(R.string.settings_personal_info)) + loggedOut.map(screen::getString) +
                screen.getString(R.string.settings_disconnect) + "delete Version 1.1.0(20)", rows())
        click(R.string.settings_disconnect)
        confirm()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(awaitIdlingMain { App.components.userRepository.getUser() })
        assertEquals(loggedOut.map(screen::getString) + "Version 1.1.0(20)", rows())
    }

    @Test
    fun deleteAccountRemovesItOnTheBackendAndHere() {
        val user = signIn("deleted@example.com")
        open(7)
        val list = screen.findViewById<RecyclerView>(R.id.settingsRecyclerView)
        // The delete link sits in the footer, the last row.
        list.getChildAt(list.childCount - 1).findViewById<View>(R.id.deleteAccountTextView).performClick()
        confirm()
        assertNull(awaitIdlingMain { App.components.userRepository.getUser() })
        // the backend forgot the account: the same e-mail signs up anew
        assertNotEquals(user.userId, signIn("deleted@example.com").userId)
    }
}
