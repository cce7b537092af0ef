/*
 * Tests the Wallet tab of MainActivity: signed out it asks to sign up; signed in it shows the
 * balance, opens the account screens, explains the minimum payout and gates a payout on the
 * balance and a complete profile. openWallet must run first: it sets the controller and main
 * fields, selects the tab and returns the fragment's view. started() consumes the next started
 * activity, so each check sees only what the preceding click launched.
 */
package co.evvora.stylee.views.wallet

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.views.friends.FriendsActivity
import co.evvora.stylee.views.main.MainActivity
import co.evvora.stylee.views.main.wallet.WalletFragment
import co.evvora.stylee.views.settings.SettingsActivity
import co.evvora.stylee.views.transactions.TransactionsActivity
import co.evvora.stylee.views.user_infos.UserInfosActivity
import co.evvora.testing.BackendRule
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.signIn
import co.evvora.testing.startSignedOut
import com.firebase.ui.auth.KickoffActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** The Wallet tab of MainActivity. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun start() = startSignedOut()

    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    /**
     * Looked up from main's fragment manager on each access; first throws NoSuchElementException
     * when no WalletFragment is attached.
     */
    private val wallet get() = main.supportFragmentManager.fragments.first { it is WalletFragment }

    private fun openWallet(): View {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        // Selecting the bottom navigation item is what shows the Wallet tab.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_wallet
        settle()
        assertTrue(wallet.isVisible)
        return wallet.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The next started activity's class name, or null when nothing was started.
     */
    private fun started() = shadowOf(main).nextStartedActivity?.component?.className

    @Test
    fun signedOutTheWalletAsksToSignUp() {
        val view = openWallet()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.notLoggedInContainer).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.connectedContainer).visibility)
        view.findViewById<View>(R.id.clickSignup).performClick()
        // Signing up starts FirebaseUI's auth flow.
        assertEquals(KickoffActivity::class.java.name, started())
    }

    @Test
    fun signedInTheWalletShowsTheBalanceAndOpensTheAccountScreens() {
        signIn("buyer@example.com")
        val view = openWallet()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.connectedContainer).visibility)
        // This account's balance shows as 18€, and the payout text mentions the 20€ minimum.
        assertEquals("18€", view.text(R.id.walletAmountTextView))
        assertTrue(view.text(R.id.payoutDescriptionTextView).contains("20€"))
        // Each pair is a button and the activity its click must start, as the fragment wires them.
        for ((button, screen) in listOf(R.id.wallet_infos to FriendsActivity::class.java,
                R.id.connected_wallet_how_it_works to TransactionsActivity::class.java,
                R.id.walletCloseButton to SettingsActivity::class.java)) {
            view.findViewById<View>(button).performClick()
            assertEquals(screen.name, started())
        }
    }

    @Test
    fun aPayoutNeedsTheMinimumBalance() {
        signIn("buyer@example.com")
        openWallet().findViewById<View>(R.id.connected_wallet_payout).performClick()
        settle()
        // The popup lives in the fragment's child fragment manager, not the activity's.
        val popup = wallet.childFragmentManager.findFragmentByTag("MessageDialog") as DialogFragment
        // With 18€ under the 20€ minimum, the popup states the minimum and no screen is started.
        assertTrue(popup.requireView().text(R.id.popupDescriptionTextView).contains("20€"))
        assertEquals(null, started())
        // a rotation with the popup open
        controller.recreate()
    }

    @Test
    fun aPayoutNeedsACompleteProfileThenReachesTheBackend() {
        val user = signIn("payee@example.com")
        val payout = openWallet().findViewById<View>(R.id.connected_wallet_payout)
        payout.performClick()
        // An incomplete profile sends the payout button to UserInfosActivity instead of the
        // backend.
        assertEquals(UserInfosActivity::class.java.name, started())
        completeProfile(user)
        settle()
        // With the profile completed, the same click now requests the payout.
        payout.performClick()
        // Polls the stored transactions until a payout appears, for up to 20 s.
        settle { awaitIdlingMain { App.components.transactionRepository.getTransactions() }.any { it.isPayout } }
        val paid = awaitIdlingMain { App.components.transactionRepository.getTransactions() }.first { it.isPayout }
        // The recorded payout is 25.0, compared within 0.001.
        assertEquals(25.0, paid.amount, 0.001)
    }

    @Test
    fun howItWorksTellsTheMinimumPayout() {
        signIn("buyer@example.com")
        openWallet().findViewById<View>(R.id.wallet_connected_how_it_works).performClick()
        settle()
        // The how-it-works popup is found in the fragment's child fragment manager.
        val popup = wallet.childFragmentManager.findFragmentByTag("MessageDialog") as DialogFragment
        val text = popup.requireView()
        assertEquals(main.getString(R.string.wallet_how_it_works_popup_title), text.text(R.id.popupTitleTextView))
        assertTrue(text.text(R.id.popupDescriptionTextView).contains("20€"))
        text.findViewById<View>(R.id.popupOkButton).performClick()
        settle()
        // OK dismisses the popup, removing its fragment.
        assertTrue(wallet.childFragmentManager.findFragmentByTag("MessageDialog") == null)
    }
}
