package app.api

import android.content.Context
import android.net.ConnectivityManager
import app.data.repository.AuthStore
import app.data.repository.FirebaseAuthRepository
import co.evvora.data.dto.request.ConnectRequestDto
import co.evvora.data.dto.request.InstaPostRequestDto
import co.evvora.data.dto.request.LikeRequestDto
import co.evvora.data.dto.request.PushTokenRequestDto
import co.evvora.data.dto.request.SearchRequestDto
import co.evvora.data.dto.request.UserInfluencerRequestDto
import co.evvora.data.dto.request.UserUpdateRequestDto
import co.evvora.data.dto.request.WishlistRequestDto
import co.evvora.data.dto.response.LikeResponseDto
import co.evvora.data.entities.UserUpdate
import co.evvora.data.local.KeyValueStore
import co.evvora.testing.BackendRule
import co.evvora.testing.TestBackend
import co.evvora.testing.awaitIdlingMain
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.annotation.Config
import retrofit2.HttpException

/** The REST client as ApiServiceProvider builds it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiServiceTest {
    @get:Rule val backend = BackendRule()
    private val context = RuntimeEnvironment.getApplication()
    private val authStore = AuthStore.PreferencesAuthStore(KeyValueStore.SharedPrefsStore(context, "auth"))
    private val firebase = FirebaseAuthRepository.FirebaseAuthRepositoryImpl(authStore)

    private fun api(key: String = TestBackend.key) = ApiServiceProvider(context, authStore, firebase,
            KeyValueStore.SharedPrefsStore(context, "global"), TestBackend.host, key, "android", "20").apiService

    @Before
    fun signedOut() {
        // FirebaseApp keeps the first test's context, and with it the stand-in's signed-in user
        FirebaseApp.initializeApp(context)
        FirebaseAuth.getInstance().signOut()
    }

    /** Signs in as UserRepository.connect does: the Firebase id token goes to POST account, then to the store. */
    private fun signIn(mail: String) = awaitIdlingMain {
        FirebaseAuth.getInstance().signInWithCustomToken(mail)
        val token = firebase.refreshToken()
        api().connectAccount(ConnectRequestDto("google.com", token, mail)).also {
            authStore.saveProviderCredentials("google.com", token, mail)
        }
    }

    private fun search(page: Int, colors: List<Long> = emptyList(), influencers: List<Long> = emptyList()) =
            SearchRequestDto(page, colors, emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), influencers)

    @Test
    fun browsesSignedOutAndPagesBy206() = runBlocking {
        val api = api()
        val attributes = api.getAttributes()
        assertEquals(listOf(1L, 2L), attributes.typeCategories.map { it.id })
        // the expired coupon's vendor is left out
        assertEquals(listOf(1L, 2L), api.getCoupons().map { it.vendorId })
        assertEquals(listOf(true, true, false), (0..2).map { api.getPosts(it).more })
        assertEquals(listOf(4, 4, 2), (0..2).map { api.getPosts(it).result.size })
        assertEquals(listOf(2L, 5L, 9L), api.getPosts(0, styleId = 3).result.map { it.id })
        // the decoded query is signed too: a space in a value
        assertTrue(api.getPosts(0, tag = "summer night").result.isEmpty())
        assertEquals(listOf(1L, 4L, 8L), api.getPosts(0, tag = "summer").result.map { it.id })
        assertEquals(listOf(true, false), (0..1).map { api.searchPosts(search(it, influencers = listOf(1, 2))).more })
        assertEquals(listOf(2L, 5L, 7L, 9L), api.searchPosts(search(0, colors = listOf(4))).result.map { it.id })
        assertEquals("ann.looks", api.getPost(1).influencer?.userName)
        assertEquals(listOf(1L to 2L, 1L to 9L, 6L to 5L), api.getProductsForPost(1).map { it.postProductId to it.id })
        assertEquals(listOf(4L), api.getProductById(3).map { it.id })
    }

    @Test
    fun refusesAWrongSignature() {
        val e = assertThrows(HttpException::class.java) { runBlocking { api("another-key").getAttributes() } }
        assertEquals(403, e.code())
    }

    @Test
    fun offlineCallsFailWithIOException() {
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertThrows(IOException::class.java) { runBlocking { api().getAttributes() } }
    }

    @Test
    fun accountEndpointsNeedTheRegisteredToken() {
        val e = assertThrows(HttpException::class.java) { runBlocking { api().getWishlist() } }
        assertEquals(401, e.code())
    }

    @Test
    fun keepsTheAccountsState() = runBlocking {
        // the seed's purchases belong to this e-mail: 18.0 validated, one pending, one failed
        val user = signIn("buyer@example.com")
        val api = api()
        assertEquals(18.0, user.walletBalance, 0.0)
        assertEquals(3, api.getTransactions(0).size)
        assertEquals(409, api.requestPayout().code())
        val updated = api.updateUser(UserUpdateRequestDto(UserUpdate("Ann", "Lee", null, "0600", "ann@example.com", null, "pp-ann")))
        assertEquals("pp-ann" to "ann@example.com", updated.paypalId to updated.email)
        assertEquals("Ann", api.getUser().firstName)

        assertTrue(api.addToWishlist(WishlistRequestDto(3)).isSuccessful)
        assertTrue(3L in api.getWishlist().map { it.id })
        api.removeFromWishlist(3)
        assertFalse(3L in api.getWishlist().map { it.id })

        val likes = api.getPost(2).likes3Count
        api.addLike(LikeRequestDto(2, 3))
        assertTrue(LikeResponseDto(2, 3) in api.getLikes())
        assertEquals(likes + 1, api.getPost(2).likes3Count)

        assertTrue(api.addInfluencer(UserInfluencerRequestDto(2)).isSuccessful)
        assertTrue(api.removeInfluencer(2).isSuccessful)
        assertTrue(api.registerPushToken(PushTokenRequestDto("push-1")).execute().isSuccessful)

        val insta = api.importInstaPost(InstaPostRequestDto("https://www.instagram.com/p/B1look/"))
        assertTrue(api.addLook(insta).isSuccessful)
        assertEquals(listOf(1L), api.getLooks().first().products.map { it.id })
    }

    @Test
    fun referrerCodeLinksAFriend() = runBlocking {
        val referrer = signIn("referrer@example.com")
        signIn("friend@example.com")
        val friend = api().updateUser(UserUpdateRequestDto(UserUpdate("Bo", null, null, null, null, referrer.invitationCode, null)))
        assertEquals(referrer.id, friend.referrer?.id)
        signIn("referrer@example.com")
        assertEquals(listOf(friend.id), api().getReferrers().map { it.id })
        assertEquals(referrer.id, api().deleteUser().id)
    }

    @Test
    fun a401IsRetriedOnceWithTheFirebaseTokenThenSignsOut() = runBlocking {
        signIn("retry@example.com")
        val token = authStore.getProviderToken()
        authStore.storeAndVerifyProviderToken("stale")
        assertEquals("retry@example.com", api().getUser().email)
        assertEquals(token, authStore.getProviderToken())

        // a Firebase user whose token POST account never registered
        FirebaseAuth.getInstance().signInWithCustomToken("someone-else")
        authStore.storeAndVerifyProviderToken("stale")
        val e = assertThrows(HttpException::class.java) { runBlocking { api().getUser() } }
        assertEquals(401, e.code())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(authStore.isLoggedIn())
    }
}
