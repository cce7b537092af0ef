/*
 * Builds SearchViewModel with repositories taken from App.components, and throws for any other
 * requested class.
 */
package co.evvora.stylee.views.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class SearchViewModelFactory: ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = with(modelClass) {
        when {
            // This check is true when modelClass is SearchViewModel or one of its supertypes, and
            // the cast to T is unchecked.
            isAssignableFrom(SearchViewModel::class.java) -> SearchViewModel(
                App.components.userInfluencerRepository,
                App.components.userRepository,
                App.components.trackingRepository
            ) as T
            else -> {
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }
    }
}
