/*
 * Holds the search screen state, which starts Idle. getTrends loads trends and influencers from
 * the attribute repository in viewModelScope and publishes one Display with both. It also exposes
 * per-influencer follow state and forwards two tracking events.
 */
package co.evvora.stylee.views.main.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.data.repository.AnalyticsTracker
import app.data.repository.AttributeRepository
import app.data.repository.UserInfluencerRepository
import co.evvora.data.entities.Influencer
import co.evvora.data.entities.TrendEntity as Trend
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SearchViewModel(private val attributeRepository: AttributeRepository,
                      private val userInfluencerRepository: UserInfluencerRepository,
                      private val trackingRepository: AnalyticsTracker) : ViewModel() {

    /**
     * This is a read-only view of mutableState, so only this class changes the state.
     */
    val state: LiveData<SearchState> get() = mutableState

    /**
     * Idle means nothing is loaded yet; Display carries both lists together.
     */
    sealed class SearchState {
        object Idle : SearchState()
        data class Display(val influencers: List<Influencer>, val trends: List<Trend>) : SearchState()
    }

    /**
     * Starting at Idle hands the first observer Idle at once, which makes the fragment call
     * getTrends; state is a getter, so reading mutableState later in the file is fine.
     */
    private val mutableState = MutableLiveData<SearchState>(SearchState.Idle)

    fun getTrends() {
        viewModelScope.launch {
            // The two calls run in turn and Display is set only after both return; if either
            // throws, the state stays as it was.
            mutableState.value = SearchState.Display(
                trends = attributeRepository.getTrends(),
                influencers = attributeRepository.getInfluencersFavFirst()
            )
        }
    }

    /**
     * Maps each new followed list to whether any entry has this id, so the LiveData updates
     * whenever that list changes.
     */
    fun observeFollowState(influencerId: Long) =
        userInfluencerRepository.observeInfluencers()
            .map { influencers -> influencers.find { it.id == influencerId } != null }
            .asLiveData(viewModelScope.coroutineContext)

    fun trackSeeAllInfluencers() = trackingRepository.searchSeeAllInfluencers()

    fun trackSearchClick() = trackingRepository.searchClickMagnify()
}
