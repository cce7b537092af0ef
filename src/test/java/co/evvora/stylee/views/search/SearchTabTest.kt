/*
 * Drives the search tab of MainActivity and the screens it opens: SearchActivity, the influencer
 * directory and the filter bottom sheet, all over the seeded catalogue. Each test builds a screen,
 * acts on it and calls idle() so loaded data reaches the views. It then checks shown texts,
 * adapter item ids or the next started intent, which is often built into the following activity.
 * Two tests recreate an activity to check that restored state comes back only once. Follow state
 * and influencer lookups go through App.components repositories inside awaitIdlingMain.
 */
package co.evvora.stylee.views.search

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import co.evvora.data.entities.Brand
import co.evvora.data.entities.StyleEntity
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.openSearch
import co.evvora.stylee.views.components.postlist.PostsFragment
import co.evvora.stylee.views.components.search.SearchBottomSheetFragment
import co.evvora.stylee.views.influencers.InfluencersActivity
import co.evvora.stylee.views.main.MainActivity
import co.evvora.testing.BackendRule
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.signIn
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** The search tab and the screens it opens, on the catalogue of the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SearchTabTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun setUp() = startSignedOutWithCatalog()

    private fun searchTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_search
        idle()
        return main
    }

    /**
     * Returns the id of every item the results adapter holds, in adapter order, not only the items
     * that are laid out.
     */
    private fun results(search: SearchActivity) =
        search.findViewById<RecyclerView>(R.id.postsRecyclerView).adapter!!.let { a -> (0 until a.itemCount).map(a::getItemId) }

    @Test
    fun searchTabShowsInfluencersWithTheirFollowStateAndTrends() {
        signIn("search-tab@example.com")
        // single() fails unless the name query matches exactly one influencer. Following that
        // influencer before the tab is built should make its badge the only one shown.
        val ann = awaitIdlingMain { App.components.attributeRepository.getInfluencers("ann") }.single()
        awaitIdlingMain { App.components.userInfluencerRepository.follow(ann) }
        val grid = searchTab().findViewById<RecyclerView>(R.id.searchRecyclerView)
        // The grid shows three influencer names, the see-all button and then two trends, in that
        // order.
        assertEquals(listOf("Ann.looks", "Leo.street", "Mia.chic", "See all", "Denim", "Summer"), shownTexts(grid))
        val influencers = grid.findViewById<RecyclerView>(R.id.influencersRecyclerView)
        // Only the first influencer shows the followed badge.
        val badges = (0 until 3).map { influencers.getChildAt(it).findViewById<View>(R.id.followedImageView).isShown }
        assertEquals(listOf(true, false, false), badges)
    }

    @Test
    fun aTrendOpensItsPosts() {
        val main = searchTab()
        // Adapter position 1 of the search grid holds the trend images. Tapping one opens that
        // trend's posts in SearchActivity.
        main.findViewById<RecyclerView>(R.id.searchRecyclerView).findViewHolderForAdapterPosition(1)!!
            .itemView.findViewById<ImageView>(R.id.trendImageView).performClick()
        val started = shadowOf(main).nextStartedActivity
        val search = Robolectric.buildActivity(SearchActivity::class.java, started).setup().get()
        idle()
        assertEquals(listOf("Denim"), shownTexts(search.findViewById(R.id.searchTitleTextView)))
        // A trend search uses the trend's name as its title and shows no filter chips. Back then
        // finishes the screen.
        assertFalse(search.findViewById<View>(R.id.searchChipGroup).isShown)
        assertEquals(listOf(2L, 7L), results(search))
        search.onBackPressed()
        assertTrue(search.isFinishing)
    }

    @Test
    fun theInfluencerDirectoryIsIndexedSearchableAndOpensTheirPosts() {
        val main = searchTab()
        main.findViewById<View>(R.id.allInfluencersButton).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(InfluencersActivity::class.java.name, started.component!!.className)
        val directory = Robolectric.buildActivity(InfluencersActivity::class.java, started).setup().get()
        idle()
        val list = directory.findViewById<RecyclerView>(R.id.influencersRecyclerView)
        // The directory puts a letter header before the names that start with it, so headers and
        // names alternate here. The section name of position 3 is the letter of its name.
        assertEquals(listOf("A", "Ann.looks", "L", "Leo.street", "M", "Mia.chic"), shownTexts(list))
        assertEquals("L", (list.adapter as com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView.SectionedAdapter).getSectionName(3))
        val edit = directory.findViewById<EditText>(R.id.searchEdit)
        // The filter keeps only names containing the typed text, together with their header.
        edit.setText("eo")
        idle()
        assertEquals(listOf("L", "Leo.street"), shownTexts(list))
        edit.setText("nobody")
        idle()
        // With no match, the list is hidden and the empty image is shown. Cancel clears the field
        // and brings all six rows back.
        assertTrue(directory.findViewById<View>(R.id.emptyImageView).isShown)
        assertFalse(list.isShown)
        directory.findViewById<View>(R.id.cancelSearchButton).performClick()
        idle()
        assertEquals("", edit.text.toString())
        assertEquals(6, shownTexts(list).size)
        // Position 3 is an influencer row. Tapping its image opens SearchActivity with that
        // influencer's posts.
        list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.influencerImageView).performClick()
        val posts = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(directory).nextStartedActivity).setup().get()
        idle()
        assertEquals(listOf("Leo.street"), shownTexts(posts.findViewById(R.id.searchTitleTextView)))
        assertEquals(listOf(2L, 5L, 9L), results(posts))
    }

    @Test
    fun theFilterSheetKeepsItsSelectionAcrossTabsAndAppliesIt() {
        // a rotation with the sheet open comes back to the search tab
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        screen.get().findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_search
        idle()
        screen.get().findViewById<View>(R.id.searchButton).performClick()
        idle()
        // recreate() runs the full destroy-and-create cycle with saved state, as a rotation does.
        // The new activity must then be read from the controller.
        screen.recreate()
        idle()
        val main = screen.get()
        main.findViewById<View>(R.id.searchButton).performClick()
        idle()
        // The sheet lives in the child fragment manager of a top-level fragment. single() fails if
        // recreation left more than one sheet.
        val sheet = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SearchBottomSheetFragment>().single()
        val root = sheet.requireView()
        val pager = root.findViewById<ViewPager2>(R.id.searchViewPager)
        // Switches the sheet's pager without animation and waits until that page's list has rows.
        // The pages are child fragments of the sheet, so the list is looked up by id across all of
        // them.
        fun page(position: Int, list: Int): RecyclerView {
            pager.setCurrentItem(position, false)
            return idleUntil {
                sheet.childFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(list) }
                    .firstOrNull { it.isShown && it.childCount > 0 }
            }
        }
        fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView
        // Sets the pressed state before clicking, as a real touch would.
        fun View.tick() = apply { isPressed = true; performClick() }
        page(0, R.id.stylesRecyclerView).row(1).findViewById<View>(R.id.styleLayout).performClick()   // Chic
        page(1, R.id.colorsRecyclerView).row(2).findViewById<View>(R.id.colorContainer).performClick() // Red
        page(2, R.id.brandsRecyclerView).row(1).findViewById<AppCompatCheckBox>(R.id.brandCheckbox).tick() // Atelier Sept
        page(3, R.id.typesRecyclerView).row(1).findViewById<AppCompatCheckBox>(R.id.typeCheckbox).tick() // Dress
        // Back on the styles page, the chosen row is still selected, so the selection outlives
        // paging away.
        assertTrue(page(0, R.id.stylesRecyclerView).row(1).findViewById<View>(R.id.styleTextView).isSelected)
        val tabs = root.findViewById<TabLayout>(R.id.tabLayout)
        // Each of the four tabs shows its title and a count of 1 for the one pick made on its
        // page.
        assertEquals(List(4) { listOf(listOf("Styles", "Colors", "Brands", "Types")[it], "1") },
            (0 until 4).map { shownTexts(tabs.getTabAt(it)!!.customView!!) })
        root.findViewById<View>(R.id.buttonApply).performClick()
        idle()
        val started = shadowOf(main).nextStartedActivity
        // Apply starts the search with the chosen styles and brands as parcelable list extras and
        // dismisses the sheet.
        assertEquals(listOf("Chic"), started.getParcelableArrayListExtra<StyleEntity>("SEARCH_STYLES")!!.map { it.label })
        assertEquals(listOf("Atelier Sept"), started.getParcelableArrayListExtra<Brand>("SEARCH_BRANDS")!!.map { it.label })
        assertFalse(sheet.isAdded)
    }

    @Test
    fun resultsShowARemovableChipPerFilter() {
        val (colors, brands) = awaitIdlingMain {
            App.components.attributeRepository.getColors() to App.components.attributeRepository.getBrands()
        }
        lateinit var intent: Intent
        val app = RuntimeEnvironment.getApplication()
        // openSearch starts SearchActivity from the application, so the intent is taken from the
        // application's shadow.
        app.openSearch(colors = colors.filter { it.label == "Red" }, brands = brands.filter { it.label == "Lumen" })
        intent = shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(SearchActivity::class.java, intent).setup()
        idle()
        // a rotation shows one results list, not the restored one beside a new one
        controller.recreate()
        val search = controller.get()
        idle()
        assertEquals(1, search.supportFragmentManager.fragments.count { it is PostsFragment })
        assertEquals(listOf("Search results"), shownTexts(search.findViewById(R.id.searchTitleTextView)))
        val chips = search.findViewById<ChipGroup>(R.id.searchChipGroup)
        // There is one chip per filter, shown brand first. With both filters only post 4 matches.
        assertEquals(listOf("Lumen", "Red"), shownTexts(chips))
        assertEquals(listOf(4L), results(search))
        (chips.getChildAt(1) as Chip).performCloseIconClick()
        // Closing the colour chip reruns the search with the brand alone, which widens the
        // results. Only the first four ids are compared below.
        idle()
        assertEquals(listOf("Lumen"), shownTexts(chips))
        assertEquals(listOf(2L, 4L, 5L, 7L), results(search).take(4))
        (chips.getChildAt(0) as Chip).performCloseIconClick()
        // Closing the last chip finishes the screen.
        assertTrue(search.isFinishing)
    }

    @Test
    fun oneInfluencersResultsFollowThemFromTheMenuOnceSignedIn() {
        val leo = awaitIdlingMain { App.components.attributeRepository.getInfluencers("leo") }.single()
        val app = RuntimeEnvironment.getApplication()
        app.openSearch(influencers = listOf(leo))
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        // With a single influencer filter, the title row holds the influencer's name and the menu
        // button, both under the title's parent.
        assertEquals(listOf("Leo.street", "Menu"), shownTexts(search.findViewById<View>(R.id.searchTitleTextView).parent as View))
        fun menu(): PopupMenu {
            search.findViewById<View>(R.id.searchMenuButton).performClick()
            idle()
            return ShadowPopupMenu.getLatestPopupMenu()
        }
        // Calls the popup's click listener directly with the item from its menu, the same path a
        // tap on that item takes.
        fun PopupMenu.choose(id: Int) = shadowOf(this).onMenuItemClickListener.onMenuItemClick(menu.findItem(id))
        fun followed() = awaitIdlingMain { App.components.userInfluencerRepository.isFollowed(leo.id) }
        menu().choose(R.id.follow_influencer)
        idle()
        // Signed out, choosing follow shows a MessageDialog and stores no follow.
        assertNotNull(search.supportFragmentManager.findFragmentByTag("MessageDialog"))
        assertFalse(followed())
        signIn("search-menu@example.com")
        menu().choose(R.id.follow_influencer)
        idle()
        assertTrue(followed())
        // Once the influencer is followed, the menu hides the follow item and shows the unfollow
        // item.
        assertEquals(listOf(false, true), menu().menu.let { m -> listOf(R.id.follow_influencer, R.id.unfollow_influencer).map { m.findItem(it).isVisible } })
    }
}
