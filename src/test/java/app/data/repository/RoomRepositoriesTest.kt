/*
 * Checks the Room-backed repositories of the app's graph after they pull data from the backend
 * that BackendRule serves. The backend side is checked through account(), which reads the server's
 * private accounts map by reflection and picks the account whose reference is the given e-mail.
 * Each test starts signed out and signs in where it needs an account. The tests cover the launch
 * sync of attributes and coupons, ended coupons, follows, wishes and likes, and a shared look
 * whose data sign-out removes and sign-in restores.
 */
package app.data.repository

import backend.Account
import backend.BackendServer
import co.evvora.data.entities.Coupon
import co.evvora.data.entities.PostLike
import co.evvora.data.entities.Product
import co.evvora.stylee.App
import co.evvora.stylee.di.DefaultAppGraph
import co.evvora.testing.BackendRule
import co.evvora.testing.TestBackend
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.signIn
import co.evvora.testing.startSignedOut
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repositories of the App's graph on its Room database, filled from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class RoomRepositoriesTest {
    @get:Rule val backend = BackendRule()
    private val graph get() = App.components as DefaultAppGraph

    @Before
    fun signedOut() = startSignedOut()

    /** The stand-in's account for [mail], to see what reached the backend. */
    private fun account(mail: String) = (BackendServer::class.java.getDeclaredField("accounts").apply { isAccessible = true }
            .get(TestBackend.server) as Map<*, *>).values.map { it as Account }.single { it.reference == mail }

    @Test
    fun theLaunchSyncStoresAttributesAndCouponsThatListsShowLiveOnly() = runBlocking<Unit> {
        val attributes = graph.attributeRepository
        assertFalse(attributes.hasData())
        // signed out: attributes inline, coupons beside them; a second launch refreshes (upserts) them
        assertFalse(awaitIdlingMain { graph.initRepository.initGlobalDataAndCheckUserState() })
        assertFalse(awaitIdlingMain { graph.initRepository.initGlobalDataAndCheckUserState() })
        assertTrue(attributes.hasData())
        assertEquals(listOf("Casual", "Chic", "Street"), attributes.getStyles().map { it.label })
        assertEquals(listOf(1L, 4L, 3L, 2L), attributes.getColors().map { it.id })
        assertEquals(listOf(1L, 2L), attributes.getTypeCategories().map { it.typeCategoryId })
        // Each pair is a type id and its category id, in the order the repository returns them.
        assertEquals(listOf(3L to 2L, 1L to 1L, 2L to 1L, 4L to 2L), attributes.getTypes().map { it.typeId to it.categoryId })
        assertEquals(listOf(3L, 2L, 1L), attributes.getBrands().map { it.id })
        assertEquals(listOf("denim", "summer"), attributes.getTrends().map { it.tag })
        assertEquals(listOf("Ann.looks", "Leo.street", "Mia.chic"), attributes.getInfluencersFavFirst().map { it.username })
        // An empty query filters nothing and keeps the favourites-first order; 'eo' selects id 2
        // alone.
        assertEquals(attributes.getInfluencersFavFirst(), attributes.getInfluencers(""))
        assertEquals(listOf(2L), attributes.getInfluencers("eo").map { it.id })

        // vendors with live coupons, by label (the backend leaves Urban Bay's ended one out)
        val coupons = graph.couponRepository
        // Each pair is a vendor label and its count of live coupons.
        assertEquals(listOf("Mode Store" to 1, "Shop One" to 2), coupons.getVendorsWithCoupons().map { it.label to it.couponCount })
        // a coupon stored earlier that has ended since is no longer offered nor counted on products
        val now = System.currentTimeMillis() / 1000
        // Coupon 90 ended 60 seconds ago; the reads below must neither offer it nor count it.
        graph.database.couponDao().insertAll(listOf(Coupon(90, "Ended", now - 60, "OLD", "5%", 2)))
        assertEquals(listOf(3L), coupons.getCoupons(2).map { it.id })
        // Vendor 1's coupons are compared as a set, so their order is not part of the check.
        assertEquals(setOf(1L, 2L), coupons.getCoupons(1).map { it.id }.toSet())
        // Product 1 counts one live coupon and product 6 none.
        assertEquals(listOf(1L to 1, 6L to 0), graph.postRepository.getPostsById(1).products.map { it.id to it.couponsCount })
        assertEquals(listOf(2L to 2, 9L to 1, 5L to 1),
                graph.productRepository.getSimilarProductsForPost(1).map { it.id to it.couponsCount })
    }

    @Test
    fun followingAnInfluencerIsStoredAndSent() = runBlocking<Unit> {
        signIn("data-follower@example.com")
        // Influencers must be stored locally before one can be looked up and followed.
        graph.attributeRepository.refreshAttributes()
        val follows = graph.userInfluencerRepository
        // The lowercase query 'leo' must match exactly one stored influencer; single() throws
        // otherwise.
        val leo = graph.attributeRepository.getInfluencers("leo").single()
        follows.follow(leo)
        assertTrue(follows.isFollowed(leo.id))
        assertFalse(follows.isFollowed(1))
        assertEquals(listOf(leo), follows.getInfluencers())
        assertEquals(listOf(leo), follows.observeInfluencers().first())
        // The backend's account holds exactly the followed id.
        assertEquals(setOf(leo.id), account("data-follower@example.com").follows)

        follows.unFollow(leo)
        assertFalse(follows.isFollowed(leo.id))
        assertTrue(follows.observeInfluencers().first().isEmpty())
        // Unfollowing clears both the local list and the backend's follows.
        assertTrue(account("data-follower@example.com").follows.isEmpty())
    }

    @Test
    fun wishesAndLikesAreUpsertedAndDeletedHereAndOnTheBackend() = runBlocking<Unit> {
        signIn("data-wisher@example.com")
        // Coupons are refreshed first, so the wishlist read back from the backend carries coupon
        // counts.
        graph.couponRepository.refreshCoupons()
        val wishes = graph.wishRepository
        val dress = graph.productRepository.getSimilarProductsForPost(1).first()
        // a wish is stored at once and kept by the backend, which gives it back with its vendor's coupons
        wishes.wish(true, dress, "PostsFragment")
        // Wishing the same product twice keeps one entry.
        wishes.wish(true, dress, "PostsFragment")
        assertEquals(listOf(2L to "Wrap dress"), wishes.observeWishlist().first().map { it.id to it.name })
        // Clearing the local store leaves the backend copy, which refreshWishlist brings back as
        // product 2 with two coupons.
        wishes.clearWishlistStore()
        assertTrue(wishes.getWishlist().isEmpty())
        assertEquals(listOf(2L to 2), wishes.refreshWishlist().map { it.id to it.couponsCount })
        assertEquals(listOf(2L), wishes.getWishlist().map { it.id })
        wishes.wish(false, dress, "PostsFragment")
        assertTrue(wishes.getWishlist().isEmpty())
        // the wishlist screen's remove
        wishes.wish(true, dress, "PostsFragment")
        wishes.unWish(wishes.getWishlist().single())
        // The wishlist is empty after a refresh, so unWish also removed the wish on the backend.
        assertTrue(wishes.refreshWishlist().isEmpty())

        // a new level replaces the post's stored one and is counted once
        val posts = graph.postRepository
        val before = posts.getPostsById(3)
        posts.saveLike(3, 3)
        // Worked numbers: if post 3 had likes1 = a and likes3 = b, saving level 3 and then level 1
        // leaves a + 1 and b, with one stored PostLike.
        posts.saveLike(3, 1)
        assertEquals(listOf(PostLike(3, 1)), posts.observeLikes().first())
        assertEquals(listOf(before.likes1 + 1, before.likes3), posts.getPostsById(3).let { listOf(it.likes1, it.likes3) })
        posts.clearLikesStore()
        assertTrue(posts.observeLikes().first().isEmpty())
        // Likes cleared locally come back from the backend.
        posts.refreshLikes()
        assertEquals(listOf(PostLike(3, 1)), posts.observeLikes().first())
        // A deletion made through the DAO alone shows at once in the observed flow.
        graph.database.postLikeDao().delete(PostLike(3, 1))
        assertTrue(posts.observeLikes().first().isEmpty())
    }

    @Test
    fun aSharedLookIsStoredWithItsProductsAndSignOutClearsTheAccountsData() = runBlocking<Unit> {
        signIn("data-looks@example.com")
        graph.couponRepository.refreshCoupons()
        // an Instagram post is imported, sent as a look, and read back with its products' coupons
        val looks = graph.userPostRepository
        // The Instagram URL is first turned into a user post, which is then sent as a look.
        looks.sendUserPost(looks.getUserPostFromInstagram("https://www.instagram.com/p/B1look/"))
        looks.refreshUserPosts()
        val look = looks.observeUserPosts().first().single()
        // hashtags holds 'summer' without the '#' it has in the description.
        assertEquals("My linen look #summer" to "summer", look.entity.description to look.entity.hashtags)
        assertEquals(listOf(1L to 1), look.products.map { it.id to it.couponsCount })
        assertEquals(look, looks.getUserPostById(look.entity.userPostId))
        // The look's product is converted to a Product so it can be wished.
        graph.wishRepository.wish(true, Product(look.products.single()), "UserPostProducts")
        graph.postRepository.saveLike(8, 2)

        // signing out leaves nothing of the account on the device
        val users = graph.userRepository
        // Sign-out must clear the user, the Firebase session, the looks, the wishlist and the
        // likes checked below.
        users.signOut()
        assertFalse(users.isLoggedIn())
        assertNull(users.getUser())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(looks.observeUserPosts().first().isEmpty())
        assertTrue(graph.wishRepository.getWishlist().isEmpty())
        assertTrue(graph.postRepository.observeLikes().first().isEmpty())

        // signing in again loads them back
        signIn("data-looks@example.com")
        // After signIn, looks, wishlist, likes and user all come back without a refresh call here.
        assertEquals(listOf(look.entity.userPostId), looks.observeUserPosts().first().map { it.entity.userPostId })
        assertEquals(listOf(1L), graph.wishRepository.getWishlist().map { it.id })
        assertEquals(listOf(PostLike(8, 2)), graph.postRepository.observeLikes().first())
        assertEquals("data-looks@example.com", users.getUser()?.mail)
    }
}
