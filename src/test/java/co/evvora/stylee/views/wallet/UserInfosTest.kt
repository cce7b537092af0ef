/*
 * Tests UserInfosActivity: signed out it only shows a toast; signed in it edits the profile
 * through formatting masks and an e-mail check, and saves to the backend. The edit test opens the
 * screen twice: first saving untouched fields, then filling every field, failing once with the
 * server stopped and succeeding on retry. Results are checked against what the backend sends back
 * through refreshUser, not only against the local entity.
 */
package co.evvora.stylee.views.wallet

import android.view.View
import android.widget.EditText
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.views.user_infos.UserInfosActivity
import co.evvora.testing.BackendRule
import co.evvora.testing.TestBackend
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.signIn
import co.evvora.testing.startSignedOut
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Editing the personal information. */
@RunWith(RobolectricTestRunner::class)
class UserInfosTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun start() = startSignedOut()

    /**
     * The !! fails the test when no user is stored.
     */
    private fun user() = awaitIdlingMain { App.components.userRepository.getUser() }!!

    @Test
    fun signedOutTheScreenSaysSo() {
        Robolectric.buildActivity(UserInfosActivity::class.java).setup()
        // Waits up to 20 s for the not-connected toast.
        settle { ShadowToast.getLatestToast() != null }
        assertEquals(App.components.applicationContext.getString(R.string.user_infos_user_not_connected), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editsTheProfileThroughTheMasksAndSavesItOnTheBackend() {
        signIn("info@example.com")
        var controller = Robolectric.buildActivity(UserInfosActivity::class.java).setup()
        settle()
        fun field(id: Int) = controller.get().findViewById<EditText>(id)
        // The e-mail comes filled in from the signed-in account.
        assertEquals("info@example.com", field(R.id.emailEdit).text.toString())
        // saving untouched fields changes nothing, not even an empty birthdate
        controller.get().findViewById<View>(R.id.saveButton).performClick()
        // An untouched save finishes the screen and leaves first name and birthdate null.
        settle { controller.get().isFinishing }
        assertTrue(controller.get().isFinishing)
        assertNull(user().firstName)
        assertNull(user().birthdate)

        // A second visit; field() reads the controller variable, so it follows the new activity.
        controller = Robolectric.buildActivity(UserInfosActivity::class.java).setup()
        settle()
        field(R.id.firstNameEdit).setText("Ada")
        field(R.id.lastNameEdit).setText("Lovelace")
        field(R.id.phoneEdit).setText("0612345678")
        // Raw digits are typed; the masks turn "0612345678" into "(+33) 06 12 34 56 78" and
        // "02041990" into "02/04/1990".
        field(R.id.birthdateEdit).setText("02041990")
        field(R.id.paypalEdit).setText("ada@paypal")
        field(R.id.emailEdit).setText("ada@")
        // The focus-loss listener is called directly to run the e-mail check, which rejects
        // "ada@".
        field(R.id.emailEdit).onFocusChangeListener.onFocusChange(field(R.id.emailEdit), false)
        assertEquals(controller.get().getString(R.string.user_infos_error_email), field(R.id.emailEdit).error)
        field(R.id.emailEdit).setText("ada@example.com")
        assertEquals("(+33) 06 12 34 56 78", field(R.id.phoneEdit).text.toString())
        assertEquals("02/04/1990", field(R.id.birthdateEdit).text.toString())
        // a save that fails for want of network can be tried again
        TestBackend.server!!.stop()
        try {
            controller.get().findViewById<View>(R.id.saveButton).performClick()
            settle { ShadowToast.getLatestToast() != null }
        } finally {
            TestBackend.server!!.start()
        }
        // The failed save shows the no-network title and keeps the screen open, so the same button
        // retries.
        assertEquals(controller.get().getString(R.string.error_no_network_title), ShadowToast.getTextOfLatestToast())
        controller.get().findViewById<View>(R.id.saveButton).performClick()
        settle { controller.get().isFinishing }
        assertTrue(controller.get().isFinishing)
        // what the backend answered is what is stored
        val saved = awaitIdlingMain { App.components.userRepository.refreshUser() }
        assertEquals(listOf("Ada", "Lovelace", "(+33) 06 12 34 56 78", "ada@example.com", "ada@paypal"),
            listOf(saved.firstName, saved.lastName, saved.phone, saved.mail, saved.paypalId))
        // The birthdate typed as day, month, year comes back as a date, formatted here as
        // year-month-day.
        assertEquals("1990-04-02", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(saved.birthdate!!))
        // With every field set, the stored user counts as complete.
        assertTrue(user().isComplete())
    }
}
