/*
 * Drives the first feed post with synthetic touches, clicks and menu picks under Robolectric, then
 * checks the views it shows, the lines logged in events() and the follows and likes stored for the
 * account. Each test starts from startApp() and takes the activity and post view from firstPost().
 * The private helpers rate, menu, pinch and tap each end by idling, so the next assertion sees
 * settled views. Tests that need an account first check what a signed-out user gets (a dialog,
 * nothing stored), then call signIn part-way and repeat the action.
 */
package co.evvora.stylee.views.feed

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import co.evvora.data.entities.Influencer
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.views.search.SearchActivity
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.events
import co.evvora.testing.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A post of the feed in its list form (photo taps, pinch zoom, product slides, the like) and its menu. */
@RunWith(RobolectricTestRunner::class)
class PostActionsTest {
    @Before
    fun start() = startApp()

    @Test
    fun theProductsButtonAndPhotoTapsToggleTheProductsAndTheFirstSlideIsTrackedOnce() {
        val (_, post) = firstPost()
        val products = post.findViewById<ViewPager2>(R.id.productsViewPager)
        // The products pager starts hidden; the products button shows it and each photo tap flips
        // it, so three toggles end with it shown.
        assertFalse(products.isShown)
        post.findViewById<View>(R.id.productsButton).performClick()
        assertTrue(products.isShown)
        tap(post.findViewById(R.id.postImageView))
        assertFalse(products.isShown)
        tap(post.findViewById(R.id.postImageView))
        assertTrue(products.isShown)
        // events() lines read "event NAME ...", so the second word is the event name; the button
        // plus two photo taps must yield exactly these two names, in this order.
        assertEquals(listOf("UX_POST_CLICK_PHOTO_BUTTON", "UX_POST_CLICK_PHOTO"), events().map { it.split(" ")[1] }.filter { it.startsWith("UX_POST_CLICK_PHOTO") })
        // The first card's name is bound asynchronously; idleUntil is handed a condition and its
        // boolean result is asserted, so a card that never binds fails here.
        assertTrue(idleUntil { products.findViewById<TextView>(R.id.productNameTextView)?.text == "linen dress" })
        // Setting pages 1, then 0, then 1 makes three page changes, yet only one slide event may
        // be logged.
        for (page in listOf(1, 0, 1)) products.currentItem = page
        idleUntil()
        assertEquals(1, events().count { it.startsWith("event UX_POST_SLIDE_PRODUCT") })
        // The zoom event must carry the post id, POST_ID=1 for the first post.
        pinch(post.findViewById(R.id.postImageView))
        assertTrue(events().any { it.startsWith("event UX_POST_ZOOM_PHOTO") && it.contains("POST_ID=1") })
    }

    @Test
    fun theMenuFollowsAfterTheGateAndOpensTheInfluencersInstagramAndPosts() {
        val (activity, post) = firstPost()
        // Following while signed out must open a dialog and store no follow.
        menu(post, R.id.follow_influencer)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(awaitIdlingMain { App.components.userInfluencerRepository.isFollowed(1) })
        // The nanoTime suffix gives each run a fresh account, so follows and likes from earlier
        // runs cannot leak into the checks.
        val follower = signIn("follower-${System.nanoTime()}@example.com")
        menu(post, R.id.follow_influencer)
        // After sign-in the same menu item follows: the followed badge appears and the account
        // holds influencer 1 only.
        assertTrue(idleUntil { post.findViewById<View>(R.id.followedImageView).isShown })
        assertEquals(setOf(1L), account(follower.userId).follows)
        menu(post, R.id.insta_influencer)
        // nextStartedActivity takes the next recorded intent off the queue, so each menu check
        // reads only the intent that item started.
        val instagram = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, instagram.action)
        assertEquals("https://www.instagram.com/ann.looks/", instagram.dataString)
        // The intent targets the Instagram app package with the influencer's profile URL as its
        // data.
        assertEquals("com.instagram.android", instagram.`package`)
        menu(post, R.id.posts_influencer)
        val posts = shadowOf(activity).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, posts.component!!.className)
        assertEquals(1L, posts.getParcelableArrayListExtra<Influencer>("SEARCH_INFLUENCERS")!!.single().id)
        // The search screen gets this one influencer and must open with its post menu turned off;
        // the default of true makes a missing extra fail.
        assertFalse(posts.getBooleanExtra("DISPLAY_MENU_ON_POSTS", true))
        menu(post, R.id.unfollow_influencer)
        // Unfollowing hides the badge again and empties the account's follows.
        assertTrue(idleUntil { !post.findViewById<View>(R.id.followedImageView).isShown })
        assertEquals(emptySet<Long>(), account(follower.userId).follows)
    }

    @Test
    fun pressAndDragRatesThePostOnceSignedIn() {
        val (_, post) = firstPost()
        // Reads the first word of the like count text as the vote total, e.g. a text starting "12
        // " gives 12.
        val votes = { post.findViewById<TextView>(R.id.postNumberOfLikesTextView).text.split(" ")[0].toInt() }
        val before = votes()
        rate(post, 3)
        // Rating while signed out opens a dialog instead of storing anything.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        val user = signIn("rater-${System.nanoTime()}@example.com")
        // a press without a drag sends nothing, not even the choice that was refused; nor does a
        // gesture that the list takes over, which closes the popup
        val button = post.findViewById<View>(R.id.voteButton)
        val now = SystemClock.uptimeMillis()
        // Two gestures: a down then an up at the same spot, and a down then a cancel, idling after
        // each.
        for (end in listOf(MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL)) {
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            button.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, end, 0f, 0f, 0))
            idleUntil()
        }
        // The cancelled gesture must leave the popup closed.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.isShowing)
        assertEquals(emptyMap<Long, Int>(), account(user.userId).likes)
        // Level 3 lands on the third choice, which shows as "OMG".
        rate(post, 3)
        assertTrue(idleUntil { post.findViewById<TextView>(R.id.postUserLikeTextView).isShown })
        assertEquals("OMG", post.findViewById<TextView>(R.id.postUserLikeTextView).text)
        assertEquals(mapOf(1L to 3), account(user.userId).likes)
        // The total grows by one for this account's first rating.
        assertEquals(before + 1, votes())
        // A counter in globalPreferences under this key, used as is, reaches 1 after the first
        // rating.
        assertEquals(1, App.components.globalPreferences.getInt("XGFFJUSVMHEWVREWTSDVJQJGTGCXDJC", 0))
        assertTrue(events().any { it.startsWith("event DATA_POST_CLICK_LIKE") })
        // a new rating replaces the old one in the counts
        rate(post, 1)
        // Level 1 is the first choice, which shows as "Why not".
        assertTrue(idleUntil { post.findViewById<TextView>(R.id.postUserLikeTextView).text == "Why not" })
        assertEquals(mapOf(1L to 1), account(user.userId).likes)
        assertEquals(before + 1, votes())
    }

    /** Presses the like button, drags over the [level]th choice of its popup, lifts. */
    private fun rate(post: View, level: Int) {
        // Before any rating the vote button is shown; once rated, the user's like container takes
        // its place, so touches go to whichever of the two is shown.
        val button = listOf(R.id.voteButton, R.id.userLikeContainer).map { post.findViewById<View>(it) }.first { it.isShown }
        val now = SystemClock.uptimeMillis()
        // The press alone opens the popup; idling lets it lay out so the overlay has a size and a
        // screen position.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        idleUntil()
        val overlay = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.overlayImageView)
        val at = IntArray(2).also { overlay.getLocationOnScreen(it) }
        // Treats the overlay as three equal choices and aims at the centre of one: x = left +
        // width * (2 * level - 1) / 6, so level 1 hits 1/6 of the width and level 3 hits 5/6.
        val x = at[0] + overlay.width * (2 * level - 1) / 6f
        val y = at[1] + overlay.height / 2f
        // Move and up go to the pressed button, not the popup, because the gesture began on the
        // button; lifting over a choice sends that rating.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0))
        idleUntil()
    }

    private fun menu(post: View, item: Int) {
        // Opens the post's menu and idles so the menu exists before clickMenuItem picks the item
        // by id.
        post.findViewById<View>(R.id.postMenuImageButton).performClick()
        idleUntil()
        clickMenuItem(item)
        idleUntil()
    }

    /** Two fingers down on [view], then spread apart. */
    private fun pinch(view: View) {
        val now = SystemClock.uptimeMillis()
        // Two pointers with ids 0 and 1, both at y = 200 and spread equally either side of x =
        // 200.
        val ids = arrayOf(MotionEvent.PointerProperties().apply { id = 0 }, MotionEvent.PointerProperties().apply { id = 1 })
        fun event(action: Int, at: Long, spread: Float) = MotionEvent.obtain(now, now + at, action, 2, ids,
            arrayOf(MotionEvent.PointerCoords().apply { x = 200 - spread; y = 200f }, MotionEvent.PointerCoords().apply { x = 200 + spread; y = 200f }),
            0, 0, 1f, 1f, 0, 0, 0, 0)
        // The first finger goes down at x = 100, where pointer 0 sits when spread is 100.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
        // The second finger goes down as pointer index 1, leaving fingers at 100 and 300, 200 px
        // apart.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 100f))
        // Five moves 20 ms apart widen spread by 60 each, from 160 to 400, so the gap grows from
        // 320 to 800 px; no up is sent.
        for (step in 1..5) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10L + 20 * step, 100f + 60 * step))
        idleUntil()
    }

    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        // Down and up at the same point 50 ms apart, well under the platform's default long-press
        // timeout, so it reads as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        idleUntil()
    }
}
