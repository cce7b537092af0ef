/*
 * Builds SearchViewModel from repositories taken from App.components; a request for any other
 * class throws IllegalArgumentException.
 */
package co.evvora.stylee.views.main.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class SearchViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SearchViewModel::class.java)) {
            // The unchecked cast holds because the check above proves T accepts a SearchViewModel.
            return SearchViewModel(
                attributeRepository = App.components.attributeRepository,
                userInfluencerRepository = App.components.userInfluencerRepository,
                trackingRepository = App.components.trackingRepository) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
