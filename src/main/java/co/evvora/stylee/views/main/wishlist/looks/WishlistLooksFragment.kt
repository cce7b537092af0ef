/*
 * Shows the user's looks as a two-column grid, or an empty panel with an add button, driven by the
 * view model's state LiveData. onViewCreated first shows the spinner, then observes state: Loading
 * turns the spinner on, Display fills the grid or falls back to the empty panel when its list is
 * empty, and Error shows the empty panel. Pulling to refresh asks the view model to reload, and
 * the spinner stays on until the next Display or Error arrives. Tapping a look or the add button
 * opens another screen and then reports the click to the view model.
 */
package co.evvora.stylee.views.main.wishlist.looks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import co.evvora.data.entities.HistoryItem
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.base.POPUP_TYPE_LOOK
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.show
import co.evvora.stylee.openUserPostProducts
import co.evvora.stylee.openVideo
import kotlinx.android.synthetic.main.fragment_wishlist_looks.*

class WishlistLooksFragment : Fragment() {

    // Scoped to this fragment and built by the factory on first use, so it outlives configuration
    // changes together with its state.
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            WishlistLooksViewModelFactory()
        ).get(WishlistLooksViewModel::class.java)
    }

    companion object {
        fun create(): WishlistLooksFragment {
            return WishlistLooksFragment()
        }
    }

    private fun openDetails(userPost: HistoryItem) {
        // The next screen opens only while the fragment is attached, but the tracking call below
        // runs either way.
        activity?.let { act ->
            openUserPostProducts(act, userPost)
        }
        viewModel.onPostDetailOpened()
    }

    private fun openAddLook() {
        activity?.let { act ->
            act.openVideo(1)
        }
        viewModel.onAddLookOpened()
    }

    private fun showPosts(userPosts: List<HistoryItem>) {
        // Any arriving list ends the pull-to-refresh spinner, whether it came from a refresh or
        // straight from the repository stream.
        looksSwipeRefreshLayout.isRefreshing = false

        if (userPosts.isEmpty()) {
            looksRecyclerView.hide()
            emptyLooksContainer.show()
            addLookButton.setOnClickListener {
                openAddLook()
            }
        } else {
            // The layout manager and a new adapter are set for each non-empty list, so the grid is
            // rebuilt rather than updated in place.
            looksRecyclerView.layoutManager = GridLayoutManager(activity, 2)
            looksRecyclerView.adapter = LookAdapter(userPosts, ::openDetails)
            looksRecyclerView.show()
            emptyLooksContainer.hide()
        }
    }

    private fun showEmpty() {
        looksSwipeRefreshLayout.isRefreshing = false
        looksRecyclerView.hide()
        emptyLooksContainer.show()
        addLookButton.setOnClickListener {
            openAddLook()
        }
    }

    // Also runs once with the view, which sets the login button's listener: the first state may
    // come before the observer starts, and then Loading is never seen. retryLogin runs only when
    // the popup call returns true.
    private fun showLoading() {
        looksSwipeRefreshLayout.isRefreshing = true
        testLoginButton.setOnClickListener {
            val activity = activity as BaseActivity?
            if (activity?.showNotConnectedPopup(POPUP_TYPE_LOOK) == true) {
                activity.retryLogin()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wishlist_looks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it) {
                WishlistLooksViewModel.UiState.Loading -> showLoading()
                is WishlistLooksViewModel.UiState.Display -> showPosts(it.userPosts)
                WishlistLooksViewModel.UiState.Error -> showEmpty()
            }
        })

        looksSwipeRefreshLayout.setOnRefreshListener {
            viewModel.loadUserPosts()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
