/*
 * Runs the repositories of the app's graph against the backend that BackendRule serves, under
 * Robolectric. JUnit applies the rule around each test and its @Before, so the backend is already
 * up when startSignedOut runs, and every test begins with no account signed in. The tests cover
 * paged and filtered posts, reading and updating the account, referrer links and account deletion,
 * the retry after a 401, and the launch sync without a network.
 */
package app.data.repository

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import co.evvora.data.entities.UserUpdate
import co.evvora.stylee.App
import co.evvora.stylee.di.DefaultAppGraph
import co.evvora.testing.BackendRule
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.signIn
import co.evvora.testing.startSignedOut
import com.google.firebase.auth.FirebaseAuth
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import retrofit2.HttpException

/** The repositories of the App's graph against the backend stand-in, through the graph's signed REST client. */
@RunWith(RobolectricTestRunner::class)
class ApiRepositoriesTest {
    @get:Rule val backend = BackendRule()
    /**
     * A getter, so App.components is read again at each use. The cast throws if the app holds
     * another graph type.
     */
    private val graph get() = App.components as DefaultAppGraph

    @Before
    fun signedOut() = startSignedOut()

    @Test
    fun postsArePagedBy206AndFiltered() = runBlocking<Unit> {
        val posts = graph.postRepository
        // 206 while more pages follow
        assertEquals(listOf(true, true, false), (0..2).map { posts.getPosts(it, null, null).more })
        // Example: pages 0 to 2 hold 4, 4 and 2 posts, ten in all, and only the last page answers
        // without 206.
        assertEquals(listOf(4, 4, 2), (0..2).map { posts.getPosts(it, null, null).result.size })
        assertEquals(listOf(2L, 5L, 9L), posts.getPosts(0, 3, null).result.map { it.id })
        // the decoded query is signed too: a space in a value
        assertTrue(posts.getPosts(0, null, "summer night").result.isEmpty())
        // The phrase with a space must come back as an empty result rather than a failed request,
        // while the single word finds three posts.
        assertEquals(listOf(1L, 4L, 8L), posts.getPosts(0, null, "summer").result.map { it.id })
        // absent filters go as empty lists
        assertEquals(listOf(true, false), (0..1).map { posts.searchPosts(it, null, null, null, null, null, null, listOf(1, 2)).more })
        // A one-element list in the second position narrows page 0 to four posts; the other
        // filters are null.
        assertEquals(listOf(2L, 5L, 7L, 9L), posts.searchPosts(0, listOf(4), null, null, null, null, null, null).result.map { it.id })
        assertEquals("Ann.looks", posts.getPostsById(1).influencer?.username)
        assertEquals(listOf(4L), graph.productRepository.getSimilarProductsForProduct(3).map { it.id })
    }

    @Test
    fun theAccountIsReadAndUpdated() = runBlocking<Unit> {
        // the seed's purchases belong to this e-mail: 18.0 validated, one pending, one failed
        val users = graph.userRepository
        val user = signIn("buyer@example.com")
        assertTrue(users.isLoggedIn())
        assertEquals(user, users.getUser())
        assertEquals(user, users.observeUser().first())
        assertEquals(18.0, user.wallet, 0.0)
        // newest first; below the minimum nothing is paid out
        users.payout()
        // Each pair is an amount and its status code, as the repository returns them; the payout
        // call leaves all three unchanged.
        assertEquals(listOf(3.0 to 2, 6.5 to 0, 18.0 to 1), graph.transactionRepository.getTransactions().map { it.amount to it.status })
        // what the backend answers is stored
        val updated = users.updateUser(UserUpdate("Ann", "Lee", null, "0600", "ann@example.com", null, "pp-ann"))
        assertEquals(listOf("Ann", "ann@example.com", "pp-ann"), listOf(updated.firstName, updated.mail, updated.paypalId))
        assertEquals(updated, users.getUser())
        // signed in: the launch refreshes the user and tells the splash to go on
        assertTrue(awaitIdlingMain { graph.initRepository.initGlobalDataAndCheckUserState() })
        // The refresh at launch keeps the stored user equal to the last update.
        assertEquals(updated, users.getUser())
    }

    @Test
    fun aReferrerCodeLinksAFriendAndDeletingTheAccountForgetsIt() = runBlocking<Unit> {
        val users = graph.userRepository
        val referrer = signIn("data-referrer@example.com")
        signIn("data-friend@example.com")
        // The referrer's invitation code goes in the sixth field of the update and comes back as
        // the friend's refererCode.
        val friend = users.updateUser(UserUpdate("Bo", null, null, null, null, referrer.invitationCode, null))
        assertEquals(referrer.invitationCode, friend.refererCode)
        signIn("data-referrer@example.com")
        assertEquals(listOf(friend.userId to "Bo"), graph.friendRepository.getFriends().map { it.id to it.firstName })
        // gone here and on the backend, where the same e-mail starts anew
        users.deleteUser()
        assertFalse(users.isLoggedIn())
        assertNull(users.getUser())
        // A new userId for the same e-mail shows that the backend forgot the deleted account.
        assertNotEquals(referrer.userId, signIn("data-referrer@example.com").userId)
    }

    @Test
    fun a401IsRetriedOnceWithTheFirebaseTokenThenSignsOut() = runBlocking<Unit> {
        val users = graph.userRepository
        val auth = graph.authRepository
        signIn("data-retry@example.com")
        val token = auth.getProviderToken()
        // Storing a stale token makes the next request get a 401.
        auth.storeAndVerifyProviderToken("stale")
        assertEquals("data-retry@example.com", users.refreshUser().mail)
        // The refresh succeeded and the original token is stored again, so the client fetched the
        // Firebase token and repeated the request once.
        assertEquals(token, auth.getProviderToken())

        // a Firebase user whose token POST account never registered
        FirebaseAuth.getInstance().signInWithCustomToken("data-someone-else")
        auth.storeAndVerifyProviderToken("stale")
        // assertThrows takes a plain lambda, so the suspend call needs its own runBlocking. The
        // second 401 is not retried again.
        val e = assertThrows(HttpException::class.java) { runBlocking { users.refreshUser() } }
        assertEquals(401, e.code())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(users.isLoggedIn())
    }

    @Test
    fun offlineTheLaunchSyncFailsWithIOExceptionAndStoresNothing() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The shadow ConnectivityManager reports a disconnected Wi-Fi network for the launch sync
        // below.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        assertThrows(IOException::class.java) { awaitIdlingMain { graph.initRepository.initGlobalDataAndCheckUserState() } }
        // The failed sync left no attributes stored.
        assertFalse(runBlocking { graph.attributeRepository.hasData() })
    }
}
