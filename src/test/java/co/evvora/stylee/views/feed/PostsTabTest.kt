/*
 * Checks that the main screen's posts tab builds its tabs from stored data. A signed-in account
 * that follows one influencer sees an all tab, a my Muses tab limited to that influencer and one
 * tab per style. Removing the follow while the screen is open must take the muses tab away.
 */
package co.evvora.stylee.views.feed

import androidx.viewpager2.widget.ViewPager2
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.views.main.MainActivity
import co.evvora.stylee.views.main.posts.PostsFragment
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.events
import co.evvora.testing.signIn
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The posts tab's style tabs and "my Muses", from the database. */
@RunWith(RobolectricTestRunner::class)
class PostsTabTest {
    @Before
    fun start() = startApp()

    @Test
    fun tabsAreAllThenMyMusesThenOnePerStyle() {
        signIn("muses-${System.nanoTime()}@example.com")
        val ann = awaitIdlingMain { App.components.attributeRepository.getInfluencers("ann") }.single()
        // The follow is stored before MainActivity is built, so the muses tab exists from the
        // first layout.
        awaitIdlingMain { App.components.userInfluencerRepository.follow(ann) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.postsTabLayout)
        val pager = activity.findViewById<ViewPager2>(R.id.postsViewPager)
        // Five tabs here: all, my Muses and three styles.
        assertTrue(idleUntil { tabs.tabCount == 5 })
        tabs.getTabAt(1)!!.select()
        idleUntil()
        // ViewPager2 can keep neighbouring pages alive, so the shown page is taken as the resumed
        // child whose influencer ids are not empty.
        val muses = activity.supportFragmentManager.fragments.filterIsInstance<PostsFragment>().single().childFragmentManager.fragments
            .single { it.isResumed && it.requireArguments().getLongArray("SEARCH_INFLUENCERS")!!.isNotEmpty() }
        assertArrayEquals(longArrayOf(ann.id), muses.requireArguments().getLongArray("SEARCH_INFLUENCERS"))
        assertEquals(1, pager.currentItem)
        assertTrue(events().any { it.startsWith("event UX_POST_STYLE_CLICK") && it.contains("my Muses") })
        // unfollowing takes the page away while the tab is open
        awaitIdlingMain { App.components.userInfluencerRepository.unFollow(ann) }
        // With the follow gone, the count drops back to four.
        assertTrue(idleUntil { tabs.tabCount == 4 })
    }
}
