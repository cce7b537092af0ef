/*
 * Shows a grid of posts for search criteria carried by the launching intent, and lets the user
 * narrow or act on that search. onCreate picks a header by whether exactly one trend, influencer
 * or vendor was passed; otherwise it builds one removable chip per type, brand, style and color.
 * The mutable filter lists are shared state: removing a chip edits one of them, and
 * showResultsFragment builds a new PostsFragment from all of them. That fragment replaces the one
 * in the container and becomes the back-press handler.
 */
package co.evvora.stylee.views.search

import android.os.Bundle
import android.view.Menu
import android.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import co.evvora.data.entities.Brand
import co.evvora.data.entities.Color
import co.evvora.data.entities.Influencer
import co.evvora.data.entities.StyleEntity
import co.evvora.data.entities.TrendEntity
import co.evvora.data.entities.TypeEntity
import co.evvora.data.entities.Vendor
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.base.POPUP_TYPE_FOLLOW
import co.evvora.stylee.extensions.BackPressHandler
import co.evvora.stylee.extensions.getAppDrawable
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.show
import co.evvora.stylee.openInstagram
import co.evvora.stylee.views.components.postlist.PostsFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.coroutines.launch

private const val STYLE_EXTRA = "STYLE"
private const val TAG_EXTRA = "TAG"
private const val SEARCH_COLORS_EXTRA = "SEARCH_COLORS"
private const val SEARCH_TYPES_EXTRA = "SEARCH_TYPES"
private const val SEARCH_BRANDS_EXTRA = "SEARCH_BRANDS"
private const val SEARCH_VENDORS_EXTRA = "SEARCH_VENDORS"
private const val SEARCH_STYLES_EXTRA = "SEARCH_STYLES"
private const val SEARCH_INFLUENCERS_EXTRA = "SEARCH_INFLUENCERS"
private const val SEARCH_TRENDS_EXTRA = "SEARCH_TRENDS"
private const val DISPLAY_MENU_ON_POSTS_EXTRA = "DISPLAY_MENU_ON_POSTS"

class SearchActivity : BaseActivity() {

    private var backHandler: BackPressHandler? = null
    private var resultsFragment: PostsFragment? = null

    /**
     * getLongExtra falls back to 0 when the extra is missing, so this is 0 rather than null
     * whenever an intent exists.
     */
    private val styleId: Long? by lazy { intent?.getLongExtra(STYLE_EXTRA, 0) }
    private val tag: String? by lazy { intent?.getStringExtra(TAG_EXTRA) }
    /**
     * Each extra list is copied into a mutable list so chip removal can shrink it; a missing extra
     * gives an empty list.
     */
    private val colors: MutableList<Color> by lazy {
        intent?.getParcelableArrayListExtra<Color>(SEARCH_COLORS_EXTRA)?.toMutableList() ?: mutableListOf()
    }
    private val types: MutableList<TypeEntity> by lazy {
        intent?.getParcelableArrayListExtra<TypeEntity>(SEARCH_TYPES_EXTRA)?.toMutableList() ?: mutableListOf()
    }
    private val brands: MutableList<Brand> by lazy {
        intent?.getParcelableArrayListExtra<Brand>(SEARCH_BRANDS_EXTRA)?.toMutableList() ?: mutableListOf()
    }
    private val vendors: MutableList<Vendor> by lazy {
        intent?.getParcelableArrayListExtra<Vendor>(SEARCH_VENDORS_EXTRA)?.toMutableList() ?: mutableListOf()
    }
    private val styles: MutableList<StyleEntity> by lazy {
        intent?.getParcelableArrayListExtra<StyleEntity>(SEARCH_STYLES_EXTRA)?.toMutableList() ?: mutableListOf()
    }
    private val influencers: MutableList<Influencer> by lazy {
        intent?.getParcelableArrayListExtra<Influencer>(SEARCH_INFLUENCERS_EXTRA)?.toMutableList() ?: mutableListOf()
    }
    private val trends: MutableList<TrendEntity> by lazy {
        intent?.getParcelableArrayListExtra<TrendEntity>(SEARCH_TRENDS_EXTRA)?.toMutableList() ?: mutableListOf()
    }
    /**
     * Posts show their menu unless the intent explicitly passes false.
     */
    private val showMenuOnPosts: Boolean by lazy {
        intent?.getBooleanExtra(DISPLAY_MENU_ON_POSTS_EXTRA, true) ?: true
    }
    private val viewModel: SearchViewModel by lazy {
        ViewModelProvider(
            this,
            SearchViewModelFactory()
        ).get(SearchViewModel::class.java)
    }

    // Back navigation is handled by the results fragment
    override fun onBackPressed() {
        // super is not called, so while backHandler is still null a back press does nothing.
        backHandler?.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // Branch order decides the header: with one trend and one influencer, the trend wins. Only
        // a list of exactly one item selects a special header, so two trends fall through to the
        // generic branch, where trends, influencers and vendors get no chips but still filter
        // results.
        when {
            trends.size == 1 -> {
                searchTitleTextView.text = trends[0].label
                hide(searchChipGroup)
                hide(searchMenuButton)
            }
            influencers.size == 1 -> {
                searchTitleTextView.text = influencers[0].username
                hide(searchChipGroup)
                show(searchMenuButton)
                searchMenuButton.setOnClickListener { onSearchMenuInfluencerClick() }
            }
            vendors.size == 1 -> {
                searchTitleTextView.text = vendors[0].label
                hide(searchChipGroup)
                hide(searchMenuButton)
            }
            else -> {
                searchTitleTextView.text = getAppString(R.string.search_result_title)
                show(searchChipGroup)
                hide(searchMenuButton)
                // Each removal lambda captures its own item, so closing a chip removes exactly
                // that object from its list.
                types.forEach { type -> addFilterChip(type.label) { types.remove(type) } }
                brands.forEach { brand -> addFilterChip(brand.label) { brands.remove(brand) } }
                styles.forEach { style -> addFilterChip(style.label) { styles.remove(style) } }
                colors.forEach { color -> addFilterChip(color.label) { colors.remove(color) } }
            }
        }
        // A results fragment restored after a recreation is replaced like any earlier one.
        resultsFragment = supportFragmentManager.findFragmentById(R.id.searchContainer) as PostsFragment?
        showResultsFragment()
    }

    /**
     * Builds a Choice-style chip with a close icon and appends it to the chip group; onRemove is
     * the caller's hook for dropping the matching filter.
     */
    private fun addFilterChip(text: String, onRemove: () -> Unit) {
        val chip = Chip(this)
        val drawable = ChipDrawable.createFromAttributes(
            this,
            null,
            0,
            R.style.Widget_MaterialComponents_Chip_Choice
        )
        chip.setChipDrawable(drawable)
        chip.isCloseIconEnabled = true
        chip.text = text
        chip.closeIcon = getAppDrawable(R.drawable.ic_close)
        chip.setOnCloseIconClickListener {
            // Removing the last remaining filter closes the search
            if (searchChipGroup.childCount > 1) {
                // The view and the list entry are both removed before the rebuild, so the new
                // fragment sees the shortened list. Example: with a type chip and a color chip,
                // closing color leaves one chip; closing that type chip then finishes the
                // activity.
                searchChipGroup.removeView(it)
                onRemove()
                showResultsFragment()
            } else {
                finish()
            }
        }

        searchChipGroup.addView(chip)
    }

    /**
     * Only wired up in the single-influencer branch, so influencers[0] exists. The follow state is
     * fetched inside a coroutine before the popup is built, so the popup appears only after
     * isFollowing returns, showing whichever of follow or unfollow is the opposite of the current
     * state.
     */
    private fun onSearchMenuInfluencerClick() {
        lifecycleScope.launch {
            val influencer = influencers[0]
            val isFollow = viewModel.isFollowing(influencer.id)
            val popup = PopupMenu(this@SearchActivity, searchMenuButton)
            popup.menuInflater.inflate(R.menu.search_influencer_menu, popup.menu)
            popup.menu.findItem(R.id.follow_influencer).isVisible = !isFollow
            popup.menu.findItem(R.id.unfollow_influencer).isVisible = isFollow
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.follow_influencer -> {
                        onFollow(true, influencer, popup.menu)
                    }
                    R.id.unfollow_influencer -> {
                        onFollow(false, influencer, popup.menu)
                    }
                    R.id.insta_influencer -> {
                        openInfluencerInstagram(influencer)
                    }
                }
                // Every click counts as consumed, including items not matched above.
                true
            }
            popup.show()
        }
    }

    private fun onFollow(apply: Boolean, influencer: Influencer, popupMenu: Menu) {
        // Nothing happens unless showNotConnectedPopup(POPUP_TYPE_FOLLOW) returns true.
        if (showNotConnectedPopup(POPUP_TYPE_FOLLOW)) {
            // The menu items are flipped before the request runs, so the popup shows the new state
            // without waiting for followInfluencer.
            popupMenu.findItem(R.id.follow_influencer).isVisible = !apply
            popupMenu.findItem(R.id.unfollow_influencer).isVisible = apply
            lifecycleScope.launch {
                viewModel.followInfluencer(apply, influencer)
            }
        }
    }

    private fun openInfluencerInstagram(influencer: Influencer) {
        openInstagram(influencer.profileUrl)
        // The click is tracked after openInstagram is called.
        viewModel.trackInfluencerClick(influencer)
    }

    private fun showResultsFragment() {
        // A new fragment is built from the current lists each time; each entity is reduced to its
        // id field, and trends contribute their tag.
        val fragment = PostsFragment.newInstance(
            displayAsList = false,
            style = styleId,
            tag = tag,
            searchColors = colors.map { it.id },
            searchTypes = types.map { it.typeId },
            searchBrands = brands.map { it.id },
            searchVendors = vendors.map { it.id },
            searchStyles = styles.map { it.styleId },
            searchInfluencers = influencers.map { it.id },
            searchTags = trends.map { it.tag },
            displayMenuOnPosts = showMenuOnPosts
        )
        supportFragmentManager
            .beginTransaction().apply {
                // The old fragment is removed in the same transaction, so the container holds one
                // results fragment; on first launch there may be none to remove.
                resultsFragment?.let {
                    remove(it)
                }
                add(R.id.searchContainer, fragment)
                commit()
            }
        // Both references move to the new fragment so later rebuilds remove it and back presses
        // reach it; PostsFragment must be a BackPressHandler for this assignment.
        resultsFragment = fragment
        backHandler = fragment
    }
}
