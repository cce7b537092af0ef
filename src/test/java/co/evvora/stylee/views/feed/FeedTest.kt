/*
 * Tests PostsFragment's paged feed, hosted in a bare BaseActivity after startApp has brought the
 * app up against the test backend. The first test records the page number of each Display state
 * while scrolling through every page. It then triggers the swipe-refresh listener by reflection
 * and switches the layout between grid and list with a post click and the back key. The second
 * test checks the message for an empty search and for a first page that fails while the server is
 * stopped.
 */
package co.evvora.stylee.views.feed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.evvora.stylee.R
import co.evvora.stylee.views.components.postlist.PostsFragment
import co.evvora.stylee.views.components.postlist.PostsListViewModel.PostsListState
import co.evvora.testing.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The feed (paging, refresh, grid and list, empty and error states). */
@RunWith(RobolectricTestRunner::class)
class FeedTest {
    @Before
    fun start() = startApp()

    @Test
    fun theFeedPagesOnRefreshesAndSwitchesBetweenGridAndList() {
        val (activity, feed) = host(PostsFragment.newInstance())
        val list = activity.findViewById<RecyclerView>(R.id.postsRecyclerView)
        val pages = mutableListOf<Int>()
        // the first page asks for the next one twice before it answers: it is loaded once
        feed.viewModel.state.observeForever {
            // On page 0 the observer asks twice for the next page, and the expected [0, 1, 2]
            // shows that page 1 is still loaded only once.
            if (it is PostsListState.Display) pages += it.model.page.also { page -> if (page == 0) repeat(2) { feed.viewModel.loadNextPage() } }
        }
        // the seed's 10 posts come 4 a page: binding the 4th from last asks for the next page until a 200
        assertTrue(idleUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); list.adapter!!.itemCount == 10 })
        assertEquals(listOf(0, 1, 2), pages)
        // mListener is private, and calling its onRefresh does what a pull gesture does.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(activity.findViewById(R.id.postsSwipeRefreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(idleUntil { pages.contains(0) })
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        list.scrollToPosition(0)
        idleUntil()
        // Clicking a post in the grid switches the feed to the one-column list.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.postGridImageView).performClick()
        assertEquals(1, (list.layoutManager as GridLayoutManager).spanCount)
        // The first back returns to the two-column grid, and the second finishes the activity.
        feed.onBackPressed()
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        feed.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEmptyResultAndAFailedFirstPageSayWhy() {
        // The colour filter 99 is expected to match no post, so the empty state is shown.
        val (empty, _) = host(PostsFragment.newInstance(searchColors = listOf(99L)))
        assertTrue(idleUntil { empty.findViewById<TextView>(R.id.noPostsTextView).isShown })
        assertEquals(empty.getString(R.string.posts_empty), empty.findViewById<TextView>(R.id.noPostsTextView).text)
        // With the server stopped, the first page fails and the no-network title is shown in the
        // same text view.
        TestBackend.server!!.stop()
        try {
            val (failed, _) = host(PostsFragment.newInstance())
            assertTrue(idleUntil { failed.findViewById<TextView>(R.id.noPostsTextView).isShown })
            assertEquals(failed.getString(R.string.error_no_network_title), failed.findViewById<TextView>(R.id.noPostsTextView).text)
        } finally {
            // The server is restarted in finally so that later tests have a backend even if the
            // checks fail.
            TestBackend.server!!.start()
        }
    }
}
