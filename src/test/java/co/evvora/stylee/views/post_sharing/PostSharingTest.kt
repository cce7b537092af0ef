/*
 * Feeds text shared through ACTION_SEND into PostSharingActivity and checks what the screen shows
 * and sends. share() builds the screen from the kind of intent a share sheet delivers and waits
 * until the progress bar is hidden, so every assertion runs on a settled screen. Tests that send
 * sign in first. When the send must fail, the session is expired after the post has loaded, so
 * only the send is affected.
 */
package co.evvora.stylee.views.post_sharing

import android.content.Intent
import android.view.View
import android.widget.TextView
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.views.main.MainActivity
import co.evvora.stylee.views.main.wishlist.expireSession
import co.evvora.stylee.views.main.wishlist.idleUntil
import co.evvora.testing.BackendRule
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.signIn
import co.evvora.testing.startSignedOut
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** An Instagram post link shared into the app. */
@RunWith(RobolectricTestRunner::class)
class PostSharingTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun setUp() = startSignedOut()

    /** The sharing screen as the share sheet opens it, once it has settled on what it shows. */
    private fun share(text: String): PostSharingActivity {
        // setClass aims the share intent straight at the screen. The type and EXTRA_TEXT match
        // what a share sheet delivers, and the text may hold other words around the link.
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            .setClass(App.components.applicationContext, PostSharingActivity::class.java)
        val screen = Robolectric.buildActivity(PostSharingActivity::class.java, intent).setup().get()
        idleUntil { !screen.findViewById<View>(R.id.dataProgressBar).isShown }
        return screen
    }

    private fun PostSharingActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aSharedPostIsShownThenSentAsALook() {
        signIn("sharer@example.com")
        val screen = share("https://www.instagram.com/p/B1look/")
        assertEquals("My linen look #summer", screen.text(R.id.dataTitleTextView))
        // The influencer line joins the handle and a number in parentheses.
        assertEquals("ann.looks (7001)", screen.text(R.id.dataInfluencerTextView))
        screen.findViewById<View>(R.id.sendButton).performClick()
        // A successful send finishes the screen, shows the success toast and opens MainActivity.
        // The sent post then appears once in the observed user posts.
        idleUntil { screen.isFinishing }
        assertEquals(screen.getString(R.string.post_sharing_send_success), ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val looks = awaitIdlingMain { App.components.userPostRepository.observeUserPosts().first() }
        assertEquals(listOf("My linen look #summer"), looks.map { it.entity.description })
    }

    @Test
    fun aLinkThatIsNoInstagramPostOrIsUnknownShowsWhy() {
        // A link to a host other than Instagram gives the wrong-provider message even inside other
        // text. An Instagram link the backend does not know gives the no-data message.
        assertEquals(App.components.applicationContext.getString(R.string.post_sharing_wrong_provider),
            share("look at https://example.com/p/B1look/").text(R.id.noDataTextView))
        assertEquals(App.components.applicationContext.getString(R.string.post_sharing_no_data),
            share("https://www.instagram.com/p/gone/").text(R.id.noDataTextView))
    }

    @Test
    fun aSendThatFailsKeepsThePostToTryAgain() {
        signIn("sharer-expired@example.com")
        val screen = share("https://www.instagram.com/p/B2look/")
        // The session expires after the post has loaded, so the post stays on screen and only the
        // send fails. The screen stays open and keeps the post so the user can try again.
        expireSession("sharer-expired@example.com")
        screen.findViewById<View>(R.id.sendButton).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.post_sharing_send_error) }
        assertFalse(screen.isFinishing)
        assertEquals("Out in the city", screen.text(R.id.dataTitleTextView))
    }
}
