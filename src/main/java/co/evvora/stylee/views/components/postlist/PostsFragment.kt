/*
 * Shows a feed of posts, either as a two-column grid or as a single column, and reacts to the
 * states a PostsListViewModel emits. newInstance packs the search filters into the arguments
 * bundle; lazy properties read them back and hand them to the view model factory. Once the view
 * exists, the fragment observes the view model state: EmptyState sets the layout and asks for a
 * reload, Display fills the list or shows the empty screen, and Error shows a message screen.
 * Adapter callbacks route taps to view model tracking, the per-post popup menu and navigation,
 * while the back key steps from single column back to grid.
 */
package co.evvora.stylee.views.components.postlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.evvora.data.entities.Influencer
import co.evvora.data.entities.Post
import co.evvora.stylee.R
import co.evvora.stylee.extensions.BackPressHandler
import co.evvora.stylee.extensions.getDimensionPixelSize
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.show
import co.evvora.stylee.openInstagram
import co.evvora.stylee.openPostProducts
import co.evvora.stylee.openSearch
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.base.POPUP_TYPE_FOLLOW
import co.evvora.stylee.views.components.MessageDialog
import co.evvora.stylee.views.components.postlist.PostsListViewModel.PostsListState
import co.evvora.stylee.views.components.follow.FollowInterface
import co.evvora.stylee.views.components.like.LikeInterface

import kotlinx.coroutines.launch

class PostsFragment : Fragment(), BackPressHandler, LikeInterface, FollowInterface {

    companion object {
        private const val DISPLAY_AS_LIST = "DISPLAY_AS_LIST"
        private const val STYLE = "STYLE"
        private const val TAG = "TAG"
        private const val SEARCH_COLORS = "SEARCH_COLORS"
        private const val SEARCH_TYPES = "SEARCH_TYPES"
        private const val SEARCH_BRANDS = "SEARCH_BRANDS"
        private const val SEARCH_VENDORS = "SEARCH_VENDORS"
        private const val SEARCH_STYLES = "SEARCH_STYLES"
        private const val SEARCH_INFLUENCERS = "SEARCH_INFLUENCERS"
        private const val SEARCH_TAGS = "SEARCH_TAGS"
        private const val DISPLAY_MENU_ON_POSTS = "DISPLAY_MENU_ON_POSTS"

        /**
         * Builds the fragment with its arguments. A null style or tag is simply not put in the
         * bundle, so those keys are absent rather than null. Each filter list is stored as an
         * array, and an empty list becomes an empty array.
         */
        fun newInstance(
            displayAsList: Boolean = false,
            style: Long? = null,
            tag: String? = null,
            searchColors: List<Long> = emptyList(),
            searchTypes: List<Long> = emptyList(),
            searchBrands: List<Long> = emptyList(),
            searchVendors: List<Long> = emptyList(),
            searchStyles: List<Long> = emptyList(),
            searchInfluencers: List<Long> = emptyList(),
            searchTags: List<String> = emptyList(),
            displayMenuOnPosts: Boolean = true
        ): PostsFragment {
            return PostsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(DISPLAY_AS_LIST, displayAsList)
                    style?.let { putLong(STYLE, it) }
                    tag?.let { putString(TAG, it) }
                    putLongArray(SEARCH_COLORS, searchColors.toLongArray())
                    putLongArray(SEARCH_TYPES, searchTypes.toLongArray())
                    putLongArray(SEARCH_BRANDS, searchBrands.toLongArray())
                    putLongArray(SEARCH_VENDORS, searchVendors.toLongArray())
                    putLongArray(SEARCH_STYLES, searchStyles.toLongArray())
                    putLongArray(SEARCH_INFLUENCERS, searchInfluencers.toLongArray())
                    putStringArray(SEARCH_TAGS, searchTags.toTypedArray())
                    putBoolean(DISPLAY_MENU_ON_POSTS, displayMenuOnPosts)
                }
            }
        }
    }

    /**
     * Each lazy property below reads its value from the arguments once, on first use, and keeps
     * it. If there are no arguments, the fallback after ?: applies.
     */
    private val displayAsList: Boolean by lazy {
        arguments?.getBoolean(DISPLAY_AS_LIST) ?: false
    }
    private val style: Long? by lazy {
        arguments?.getLong(STYLE)
    }
    private val searchTag: String? by lazy {
        arguments?.getString(TAG)
    }
    private val searchColors by lazy {
        arguments?.getLongArray(SEARCH_COLORS)?.toList() ?: emptyList()
    }
    private val searchTypes by lazy {
        arguments?.getLongArray(SEARCH_TYPES)?.toList() ?: emptyList()
    }
    private val searchBrands by lazy {
        arguments?.getLongArray(SEARCH_BRANDS)?.toList() ?: emptyList()
    }
    private val searchVendors by lazy {
        arguments?.getLongArray(SEARCH_VENDORS)?.toList() ?: emptyList()
    }
    private val searchStyles by lazy {
        arguments?.getLongArray(SEARCH_STYLES)?.toList() ?: emptyList()
    }
    private val searchInfluencers by lazy {
        arguments?.getLongArray(SEARCH_INFLUENCERS)?.toList() ?: emptyList()
    }
    private val searchTags by lazy {
        arguments?.getStringArray(SEARCH_TAGS)?.toList() ?: emptyList()
    }
    /**
     * newInstance always puts this key, so the true fallback only matters when the fragment has no
     * arguments at all.
     */
    private val displayMenuOnPosts: Boolean by lazy {
        arguments?.getBoolean(DISPLAY_MENU_ON_POSTS) ?: true
    }

    /**
     * ViewModelProvider keeps one PostsListViewModel per fragment scope. The factory, and so the
     * filter values passed here, only take effect when that instance is first created. Later gets
     * return the same instance.
     */
    val viewModel by lazy {
        ViewModelProvider(
            this,
            PostsListViewModelFactory(
                style,
                searchTag,
                searchColors,
                searchTypes,
                searchBrands,
                searchVendors,
                searchStyles,
                searchInfluencers,
                searchTags
            )
        ).get(PostsListViewModel::class.java)
    }

    /**
     * The adapter receives method references rather than owning behaviour. Paging, taps, zooms,
     * slides and menu clicks all call back into this fragment, and through it into the view model.
     */
    private val adapter by lazy {
        PostListAdapter(
            this,
            getNextPosts = this::getNextPosts,
            moreDetail = this::moreDetails,
            onPostPhotoClick = this::onPostPhotoClick,
            onPostPhotoZoom = this::onPostPhotoZoom,
            onPostProductSlide = this::onPostProductSlide,
            hasAlreadySlide = this::hasSeenProductSlide,
            onMenuClick = this::onMenuClick,
            showMenu = displayMenuOnPosts,
            likeInterface = this,
            followInterface = this
        )
    }

    private var dialog: MessageDialog? = null

    /**
     * Grid mode: padding on all four sides and a new two-span layout manager. The adapter is set
     * again so it lays out its rows in the grid form after displayAsList is cleared.
     */
    private fun showGridPosts() {
        adapter.displayAsList = false

        val divider = getDimensionPixelSize(R.dimen.search_grid_divider)
        requireView().findViewById<RecyclerView>(R.id.postsRecyclerView).setPadding(
            divider,
            divider,
            divider,
            divider
        )

        requireView().findViewById<RecyclerView>(R.id.postsRecyclerView).layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.postsRecyclerView).adapter = adapter
    }

    /**
     * Single-column mode pads only top and bottom, so rows run edge to edge. position lets a
     * tapped grid tile open at the same index in the list. For example, tapping the fifth tile
     * passes 4 and the list scrolls to row 4.
     */
    private fun showSingleColumnPosts(position: Int = 0) {
        adapter.displayAsList = true

        val divider = getDimensionPixelSize(R.dimen.search_grid_divider)
        requireView().findViewById<RecyclerView>(R.id.postsRecyclerView).setPadding(
            0,
            divider,
            0,
            divider
        )

        requireView().findViewById<RecyclerView>(R.id.postsRecyclerView).layoutManager = GridLayoutManager(context, 1)
        requireView().findViewById<RecyclerView>(R.id.postsRecyclerView).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.postsRecyclerView).scrollToPosition(position)
    }

    private fun getNextPosts() {
        // Called while the list binds a row: a page that answers at once must not change the
        // adapter in the middle of that layout, so the load waits for the next frame.
        view?.post { viewModel.loadNextPage() }
    }

    private fun hasSeenProductSlide(): Boolean {
        return viewModel.isSlideProductSeen()
    }

    /**
     * Tapping a post has two outcomes. If the view model reports an attribute filter, the product
     * screen for that post opens. Otherwise the grid switches to the single-column view at the
     * tapped position, and back returns to the grid.
     */
    private fun moreDetails(
        post: Post,
        position: Int
    ) {
        if (viewModel.hasAttributeFilter()) {
            activity?.let {
                it.openPostProducts(post)
            }
        } else {
            showSingleColumnPosts(position)
        }
    }

    /**
     * The host activity must be a BaseActivity, or the cast throws. The menu items and the follow
     * state change only when showNotConnectedPopup returns true. The two items are swapped so that
     * the open menu shows the opposite action right away.
     */
    private fun updateFollowMenu(
        follow: Boolean,
        influencer: Influencer,
        popupMenu: Menu
    ) {
        activity?.let {
            if ((it as BaseActivity).showNotConnectedPopup(POPUP_TYPE_FOLLOW)) {
                popupMenu.findItem(R.id.follow_influencer).isVisible = !follow
                popupMenu.findItem(R.id.unfollow_influencer).isVisible = follow

                // setFollow runs in the fragment's lifecycle scope, so it is cancelled if the
                // fragment is destroyed first.
                lifecycleScope.launch {
                    viewModel.setFollow(follow, influencer)
                }
            }
        }
    }

    private fun openInfluencerProfile(influencer: Influencer) {
        activity?.let {
            it.openSearch(
                influencers = listOf(influencer),
                showMenuOnPosts = false
            )
        }
    }

    /**
     * The click is tracked even when the activity is gone and Instagram could not be opened.
     */
    private fun openInstagramProfile(influencer: Influencer) {
        activity?.let {
            it.openInstagram(influencer.profileUrl)
        }
        viewModel.trackInfluencerClick(influencer)
    }

    /**
     * Posts without an influencer get no menu at all. The menu is built only after isFollowed
     * answers, so exactly one of follow and unfollow is visible.
     */
    private fun onMenuClick(
        post: Post,
        menuButton: View
    ) {

        post.influencer?.let { influencer ->
            lifecycleScope.launch {
                val isFollowed = viewModel.isFollowed(influencer.id)

                val popupMenu = PopupMenu(requireContext(), menuButton)
                popupMenu.getMenuInflater().inflate(R.menu.item_post_menu, popupMenu.getMenu())
                popupMenu.getMenu().findItem(R.id.share_post).isVisible = false
                popupMenu.getMenu().findItem(R.id.follow_influencer).isVisible = !isFollowed
                popupMenu.getMenu().findItem(R.id.unfollow_influencer).isVisible = isFollowed

                // Every item returns true, so the click counts as handled whichever branch ran.
                popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        when (item.itemId) {
                            R.id.follow_influencer -> updateFollowMenu(true, influencer, popupMenu.getMenu())
                            R.id.unfollow_influencer -> updateFollowMenu(false, influencer, popupMenu.getMenu())
                            R.id.insta_influencer -> openInstagramProfile(influencer)
                            R.id.posts_influencer -> openInfluencerProfile(influencer)
                            R.id.share_post -> sharePost(post)
                        }
                        return true
                    }
                })

                popupMenu.show()
            }
        }
    }

    private fun sharePost(post: Post) {
    }

    private fun onPostPhotoClick(postId: Long, buttonClick: Boolean) {
        viewModel.trackPhotoClick(postId, buttonClick)
    }

    private fun onPostPhotoZoom(postId: Long) {
        viewModel.trackPhotoZoom(postId)
    }

    private fun onPostProductSlide() {
        viewModel.trackProductSlide()
    }

    /**
     * The spinner is stopped first in every case. When the list is empty, the error code is
     * ignored and the empty screen is shown. When it is not empty, code 0 replaces the adapter's
     * posts. Codes 1 and 2 only show a toast and leave the current rows in place. For example, a
     * Display with 12 posts and error 1 keeps the old list and toasts the no-network title. Any
     * other code changes nothing.
     */
    private fun renderPostsState(model: PostsModel, error: Int) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.postsSwipeRefreshLayout).isRefreshing = false

        if (model.posts.isEmpty()) {
            // Filtered searches get their own empty-state image
            if (viewModel.hasAnyFilter()) {
                requireView().findViewById<AppCompatImageView>(R.id.noPostsImageView).setImageResource(R.drawable.illu_search_no_products)
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.noPostsImageView).setImageResource(R.drawable.illu_no_posts)
            }
            requireView().findViewById<AppCompatImageView>(R.id.noPostsImageView).show()
            requireView().findViewById<TextView>(R.id.noPostsTextView).text = getAppString(R.string.posts_empty)
            requireView().findViewById<TextView>(R.id.noPostsTextView).show()
            requireView().findViewById<RecyclerView>(R.id.postsRecyclerView).hide()
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.noPostsImageView).hide()
            requireView().findViewById<TextView>(R.id.noPostsTextView).hide()
            requireView().findViewById<RecyclerView>(R.id.postsRecyclerView).show()

            when (error) {
                0 -> adapter.replacePosts(model.posts)
                1 -> Toast.makeText(requireContext(), getAppString(R.string.error_no_network_title), Toast.LENGTH_LONG).show()
                2 -> Toast.makeText(requireContext(), getAppString(R.string.error_init_posts), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The error screen always uses the no-network illustration. Only its text depends on the code:
     * 1 gives the no-network title, and any other value gives the initial-posts error.
     */
    private fun showPostsError(error: Int) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.postsSwipeRefreshLayout).isRefreshing = false
        requireView().findViewById<AppCompatImageView>(R.id.noPostsImageView).setImageResource(R.drawable.illustration_no_network)
        if (error == 1) {
            requireView().findViewById<TextView>(R.id.noPostsTextView).text = getAppString(R.string.error_no_network_title)
        } else {
            requireView().findViewById<TextView>(R.id.noPostsTextView).text = getAppString(R.string.error_init_posts)
        }
        requireView().findViewById<AppCompatImageView>(R.id.noPostsImageView).show()
        requireView().findViewById<TextView>(R.id.noPostsTextView).show()
        requireView().findViewById<RecyclerView>(R.id.postsRecyclerView).hide()
    }

    /**
     * Handles EmptyState. It turns the spinner on, drops the item animator so replaced rows don't
     * animate, applies the layout chosen by the displayAsList argument, hides the empty screen,
     * and then asks the view model to reload.
     */
    private fun startLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.postsSwipeRefreshLayout).isRefreshing = true

        requireView().findViewById<RecyclerView>(R.id.postsRecyclerView).itemAnimator = null

        if (displayAsList) {
            showSingleColumnPosts()
        } else {
            showGridPosts()
        }

        requireView().findViewById<AppCompatImageView>(R.id.noPostsImageView).hide()
        requireView().findViewById<TextView>(R.id.noPostsTextView).hide()

        viewModel.reload()
    }

    /**
     * Lets each row observe the follow state of its influencer as LiveData supplied by the view
     * model.
     */
    override fun isFollowing(influencerId: Long): LiveData<Boolean> {
        return viewModel.getFollowedState(influencerId)
    }

    override fun onBackPressed() {
        // showSingleColumnPosts sets adapter.displayAsList and showGridPosts clears it. Back therefore
        // returns from the single-column view to the grid, and only finishes the activity from the grid.
        if (adapter.displayAsList) {
            showGridPosts()
        } else {
            activity?.finish()
        }
    }

    /**
     * Each row observes its own like value by post id.
     */
    override fun observeLikes(postId: Long): LiveData<Int> {
        return viewModel.getUserLike(postId)
    }

    /**
     * The like is tracked before it is saved. Both calls go to the view model with the same id and
     * value.
     */
    override fun onPostLiked(postId: Long, like: Int) {
        viewModel.trackLike(postId, like)
        viewModel.saveLike(postId, like)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_list_posts, container, false)
    }

    /**
     * Any dialog still held is dismissed and the reference dropped when the view goes, so it does
     * not outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.dismiss()
        dialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is bound to viewLifecycleOwner, so it only fires while the view exists.
        // This is why the render methods can call requireView without a null check.
        viewModel.state.observe(viewLifecycleOwner, object : Observer<PostsListState> {
            override fun onChanged(state: PostsListState) {
                when (state) {
                    PostsListState.EmptyState -> startLoading()
                    is PostsListState.Display -> renderPostsState(state.model, state.error)
                    is PostsListState.Error -> showPostsError(state.error)
                }
            }
        })

        requireView().findViewById<SwipeRefreshLayout>(R.id.postsSwipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A swipe only asks for a reload. The spinner is cleared when a Display or
                // Error arrives.
                viewModel.reload()
            }
        })
    }
}
