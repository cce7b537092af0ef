/*
 * Checks TransactionsActivity for a signed-in buyer: the three transactions newest first with an
 * error marker on the failed one, pull to refresh, a tap on the failed row opening the help center
 * while the pending one opens nothing, and a recreation that shows the list again.
 * SwipeRefreshLayout exposes no getter for its listener, so the test reads the private mListener
 * by reflection both to trigger a refresh and to see that the recreated screen registered one.
 */
package co.evvora.stylee.views.wallet

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.evvora.stylee.R
import co.evvora.stylee.views.transactions.TransactionsActivity
import co.evvora.testing.BackendRule
import co.evvora.testing.signIn
import co.evvora.testing.startSignedOut
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zendesk.support.guide.HelpCenterActivity

/** The transaction history and its support link. */
@RunWith(RobolectricTestRunner::class)
class TransactionsTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun start() = startSignedOut()

    @Test
    fun listsTheTransactionsRefreshesAndSendsAFailedOneToSupport() {
        signIn("buyer@example.com")
        val controller = Robolectric.buildActivity(TransactionsActivity::class.java).setup()
        val screen = controller.get()
        val swipe = screen.findViewById<SwipeRefreshLayout>(R.id.transactionsSwipeRefreshLayout)
        // Reflection on the private listener field lets the test call onRefresh as a pull gesture
        // would.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        val list = screen.findViewById<RecyclerView>(R.id.transactionsRecyclerView)
        // Each row becomes its amount and the error view's visibility int, e.g. "+3€ 0", since
        // VISIBLE is 0 and GONE is 8.
        fun rows(): List<String> {
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            return (0 until list.childCount).map { i ->
                list.getChildAt(i).let { it.findViewById<TextView>(R.id.transactionAmountTextView).text.toString() + " " +
                        it.findViewById<View>(R.id.transactionErrorTextView).visibility }
            }
        }
        // The indicator turning off marks the end of the first load.
        settle { !swipe.isRefreshing }
        // newest first: the failed purchase, the pending one, the validated one
        assertEquals(listOf("+3€ ${View.VISIBLE}", "+6,5€ ${View.GONE}", "+18€ ${View.GONE}"), rows())
        // pull to refresh loads them again
        swipe.isRefreshing = true
        (refresh.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Waits for the screen to clear the indicator once reloading is done.
        settle { !swipe.isRefreshing }
        assertFalse(swipe.isRefreshing)
        assertEquals(3, rows().size)
        list.getChildAt(0).performClick()
        assertEquals(HelpCenterActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The single tap started only one activity.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        list.getChildAt(1).performClick()
        // The pending row starts nothing when tapped.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        // a rotation shows them again, with pull to refresh
        controller.recreate()
        settle()
        val again = controller.get().findViewById<RecyclerView>(R.id.transactionsRecyclerView)
        again.measure(0, 0); again.layout(0, 0, 1000, 2000)
        // The recreated screen binds all three rows again.
        assertEquals(3, again.childCount)
        // A non-null listener shows the new screen registered pull to refresh again.
        assertNotNull(refresh.get(controller.get().findViewById(R.id.transactionsSwipeRefreshLayout)))
    }
}
