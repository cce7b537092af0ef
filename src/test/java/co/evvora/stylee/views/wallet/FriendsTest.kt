/*
 * Exercises FriendsActivity: the user's invitation code and the friends who signed up with it,
 * sharing an invitation link, and the dialog that sets one's own referrer. signIn switches the
 * current user, so the referred accounts are signed in and linked to the host with UserUpdate
 * carrying the host's invitation code, then the host signs back in before the screen opens. Data
 * arrives through background coroutines, so every opening is followed by settle. The referrer test
 * keeps the ActivityController so it can recreate the screen mid-flow.
 */
package co.evvora.stylee.views.wallet

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.UserUpdate
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.views.friends.FriendsActivity
import co.evvora.stylee.views.friends.ReferrerViewModelFactory
import co.evvora.stylee.views.friends.ReferrerViewModel
import co.evvora.testing.BackendRule
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.signIn
import co.evvora.testing.startSignedOut
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The invite-friends screen. */
@RunWith(RobolectricTestRunner::class)
class FriendsTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun start() = startSignedOut()

    /**
     * settle with no condition idles about three seconds, for the user and the friend list to
     * load.
     */
    private fun open(): FriendsActivity =
        Robolectric.buildActivity(FriendsActivity::class.java).setup().get().also { settle() }

    /**
     * Reads a TextView of this screen as a plain String.
     */
    private fun FriendsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsMyCodeAndTheFriendsIBrought() {
        val me = signIn("host@example.com")
        // completeProfile gives this friend a first and last name, which the list later shows.
        val friend = completeProfile(signIn("guest@example.com"))
        // The two-argument UserUpdate pairs the friend's entity with the host's invitation code.
        awaitIdlingMain { App.components.userRepository.updateUser(UserUpdate(friend, me.invitationCode)) }
        // a friend who gave a first name only
        val second = signIn("guest-first-name@example.com")
        // Only a first name and the host's code are given; every other field is null.
        awaitIdlingMain { App.components.userRepository.updateUser(UserUpdate("Bo", null, null, null, second.mail, me.invitationCode, null)) }
        signIn("host@example.com")
        val screen = open()
        assertTrue(screen.text(R.id.yourCodeTextView).endsWith(me.invitationCode.uppercase()))
        assertTrue(screen.text(R.id.shareDescriptionTextView).contains("5€"))
        // The host has no referrer, so the referrer block stays hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.referrerContainer).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.myFriendsContainer).visibility)
        val list = screen.findViewById<RecyclerView>(R.id.friendsRecyclerView)
        // Robolectric gives a RecyclerView no size on its own; measuring and laying it out at 1000
        // by 400 binds the rows so getChildAt returns them.
        list.measure(0, 0); list.layout(0, 0, 1000, 400)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(listOf("Ada Lovelace", "Bo"), (0..1).map { list.getChildAt(it).findViewById<TextView>(R.id.friendNameTextView).text.toString() })
    }

    @Test
    fun sharesMyInvitationLink() {
        val me = signIn("inviter@example.com")
        val screen = open()
        screen.findViewById<View>(R.id.shareButton).performClick()
        val share = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text carries the invitation code as the af_referrer_customer_id parameter of
        // the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("af_referrer_customer_id=${me.invitationCode}"))
    }

    @Test
    fun aReferrerCodeIsCheckedThenSaved() {
        // signed out, a save ends in an error instead of loading for ever
        val signedOut = ReferrerViewModelFactory(App.components.applicationContext).create(ReferrerViewModel::class.java)
        // Built straight from its factory with no user signed in, so no screen is involved.
        signedOut.saveReferrer("ABC")
        // Waits up to 20 s for the state to leave LoadingState.
        settle { signedOut.state.value != ReferrerViewModel.ViewState.LoadingState }
        assertEquals(ReferrerViewModel.ViewState.Error(ReferrerViewModel.ReferrerErrorType.OTHER), signedOut.state.value)

        val sponsor = completeProfile(signIn("sponsor@example.com"))
        val me = signIn("newbie@example.com")
        // The controller is kept so recreate() can be called later.
        val controller = Robolectric.buildActivity(FriendsActivity::class.java).setup().also { settle() }
        var screen = controller.get()
        screen.findViewById<View>(R.id.addReferrerButton).performClick()
        settle()
        // Looked up on each call, because recreation replaces the dialog fragment and its view.
        fun dialog() = (screen.supportFragmentManager.findFragmentByTag("ReferrerDialog") as DialogFragment).requireView()
        // Returns the toast text, or null when none came within 20 s; reset clears it so the next
        // call waits for a fresh toast.
        fun save(code: String): String? {
            dialog().findViewById<EditText>(R.id.referrerCodeEdit).setText(code)
            dialog().findViewById<View>(R.id.referrerSaveButton).performClick()
            settle { ShadowToast.getLatestToast() != null }
            return ShadowToast.getTextOfLatestToast().also { ShadowToast.reset() }
        }
        // An empty code, one's own code and an unknown code each give their own error toast.
        assertEquals(screen.getString(R.string.referrer_code_empty_error), save(""))
        assertEquals(screen.getString(R.string.referrer_code_my_code_error), save(me.invitationCode))
        assertEquals(screen.getString(R.string.referrer_code_other_error), save("NOPE00"))
        // after a rotation the dialog, its view model still in error, takes the code
        controller.recreate()
        settle()
        ShadowToast.reset()
        // After recreate the controller holds a new activity, so the screen is read again.
        screen = controller.get()
        // No toast means the code was taken.
        assertEquals(null, save(sponsor.invitationCode))
        // A successful save dismisses the dialog.
        settle { screen.supportFragmentManager.findFragmentByTag("ReferrerDialog") == null }
        assertEquals(null, screen.supportFragmentManager.findFragmentByTag("ReferrerDialog"))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.referrerContainer).visibility)
        // The referrer is shown by the full name completeProfile gave the sponsor.
        assertEquals("Ada Lovelace", screen.text(R.id.referrerNameTextView))
    }
}
