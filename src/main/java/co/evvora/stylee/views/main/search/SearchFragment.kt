/*
 * Search screen that shows trends and influencers in a two-column grid and opens a search sheet.
 * It observes SearchViewModel's state: Idle starts a fetch through getTrends, and Display installs
 * a TrendsAdapter holding the results and this fragment's click handlers. The fragment also serves
 * as the FollowInterface, answering follow state from the view model. The search button opens a
 * bottom sheet, kept in a field so onDestroyView can dismiss it.
 */
package co.evvora.stylee.views.main.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Influencer
import co.evvora.data.entities.TrendEntity as Trend
import co.evvora.stylee.R
import co.evvora.stylee.openInfluencers
import co.evvora.stylee.openSearch
import co.evvora.stylee.views.components.follow.FollowInterface
import co.evvora.stylee.views.components.search.SearchBottomSheetFragment

class SearchFragment : Fragment(), FollowInterface {

    /**
     * Set by onSearchClick and cleared in onDestroyView; holds the most recent sheet only.
     */
    private var searchBottomSheet: SearchBottomSheetFragment? = null

    companion object {
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }
    }

    // The first item spans the whole row of the grid
    private class GridSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        /**
         * With two spans, five items fill the rows as [0], [1, 2], [3, 4].
         */
        override fun getSpanSize(position: Int): Int {
        return if (position == 0) 2 else 1
        }
    }

    /**
     * Provided for this fragment, the same instance is returned across view re-creation and
     * rotation, so the factory runs only when none exists yet and the loaded state is kept.
     */
    private val viewModel: SearchViewModel by lazy {
        ViewModelProvider(this, SearchViewModelFactory()).get(SearchViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The state may already be saved (a rotation), so the dismiss allows its loss.
        searchBottomSheet?.dismissAllowingStateLoss()
        // Dropping the reference keeps a sheet from a destroyed view from being held.
        searchBottomSheet = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The grid is set with each new view: a view model already in Display skips Idle.
        requireView().findViewById<RecyclerView>(R.id.searchRecyclerView).layoutManager =
            GridLayoutManager(requireContext(), 2).apply { spanSizeLookup = GridSpanSizeLookup() }

        // Updates stop once the view is destroyed. Idle requests data, which later arrives as
        // Display.
        viewModel.state.observe(viewLifecycleOwner, Observer { searchState ->
            when (searchState) {

                SearchViewModel.SearchState.Idle -> showLoadingState()

                is SearchViewModel.SearchState.Display -> showSearchResults(
                    searchState.influencers, searchState.trends)
            }
        })

        requireView().findViewById<AppCompatImageButton>(R.id.searchButton).setOnClickListener {
            onSearchClick()
        }
    }

    /**
     * Returns LiveData that is true while the id is among the user's followed influencers.
     */
    override fun isFollowing(influencerId: Long) = viewModel.observeFollowState(influencerId)

    private fun onAllInfluencersClick() {
        // Tracking runs even when no activity is attached; only the navigation needs one.
        viewModel.trackSeeAllInfluencers()
        activity?.let {
            openInfluencers(
                activity = it
            )
        }
    }

    /**
     * Opens search limited to this one influencer, with the post menu hidden.
     */
    private fun onInfluencerClick(influencer: Influencer) {
        activity?.let {
            it.openSearch(
                influencers = listOf(influencer),
                showMenuOnPosts = false
            )
        }
    }

    private fun onSearchClick() {
        viewModel.trackSearchClick()
        // Each click makes and shows a new sheet on the child fragment manager, tying it to this
        // fragment; the field keeps only the last one.
        searchBottomSheet = SearchBottomSheetFragment.newInstance().apply {
            show(this@SearchFragment.childFragmentManager, "SearchBottomSheetDialog")
        }
    }

    /**
     * Opens search filtered to the single chosen trend.
     */
    private fun onTrendClick(trend: Trend) {
        activity?.let {
            it.openSearch(
                trends = listOf(trend)
            )
        }
    }

    /**
     * Each Display installs a new adapter. The grid layout manager set in onViewCreated is kept.
     */
    private fun showSearchResults(influencers: List<Influencer>, trends: List<Trend>) {
        requireView().findViewById<RecyclerView>(R.id.searchRecyclerView).adapter = TrendsAdapter(
            fragment = this,
            followInterface = this,
            influencers = influencers,
            trends = trends,
            onInfluencerClick = this::onInfluencerClick,
            onTrendClick = this::onTrendClick,
            onAllInfluencersClick = this::onAllInfluencersClick)
    }

    /**
     * Without an attached activity nothing happens: no fetch is started.
     */
    private fun showLoadingState() {
        activity?.let {
            viewModel.getTrends()
        }
    }

}
