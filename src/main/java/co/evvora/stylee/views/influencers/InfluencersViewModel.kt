package co.evvora.stylee.views.influencers

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.data.repository.AttributeRepository
import app.data.repository.UserInfluencerRepository
import co.evvora.data.entities.Influencer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InfluencersViewModel(
    private val attributeRepository: AttributeRepository,
    private val userInfluencerRepository: UserInfluencerRepository
) : ViewModel() {

    /**
     * Gets the influencers matching the query, with a section entry
     * inserted before each new first letter
     */
    suspend fun getInfluencersIndexed(query: String): List<Influencer> {
        // Only the repository call runs on IO. The grouping below runs on the caller's dispatcher.
        val list = withContext(Dispatchers.IO) {
            attributeRepository.getInfluencers(query)
        }
        val newList = mutableListOf<Influencer>()
        var letter = ""
        list.forEach { influencer ->
            val first = influencer.username.substring(0, 1)
            // A header is added whenever the first letter differs from the previous row's. The
            // comparison is case-sensitive, and unsorted input repeats a letter's header.
            if (letter != first) {
                letter = influencer.username.substring(0, 1)
                // The header id is the negated char code. For "b" it is -98, with the letter as
                // username.
                newList.add(Influencer(id = -(letter.toCharArray())[0].code.toLong(), letter, "", ""))
            }
            newList.add(influencer)
        }
        return newList
    }

    /**
     * Checks if the influencer is available on the list of follows
     */
    fun observeFollowing(influencerId: Long): LiveData<Boolean> {
        // Each call builds a new flow that maps every follow-list update to whether this id is in
        // it.
        return InfluencerFollowFlow(userInfluencerRepository.observeInfluencers(), influencerId).asLiveData(
            context = viewModelScope.coroutineContext
        )
    }

    /**
     * Influencer flow that asserts if the Influencer is on the follow list
     *
     * @param flow Flow<List<Influencer>> for following list
     * @param influencerId Long id of the influencer to look for
     */
    class InfluencerFollowFlow(
        private val flow: Flow<List<Influencer>>,
        private val influencerId: Long
    ) : Flow<Boolean> {
        @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect(InfluencerFilterCollector(collector, this))
        }

        class InfluencerFilterCollector(
            private val collector: FlowCollector<Boolean>,
            private val followFlow: InfluencerFollowFlow
        ) : FlowCollector<List<Influencer>> {
            override suspend fun emit(value: List<Influencer>) {
                // Emits on every list update, even when the result is unchanged.
                val influencer = value.firstOrNull { it.id == followFlow.influencerId }
                collector.emit(influencer != null)
            }

        }

    }
}
