/*
 * Builds SearchViewModel instances for ViewModelProvider and rejects any other requested class.
 */
package co.evvora.stylee.views.components.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class SearchViewModelFactory: ViewModelProvider.Factory {
    /**
     * Every SearchViewModel is built with App.components.attributeRepository as its repository.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for ViewModel or any other supertype of
        // SearchViewModel.
        if (modelClass.isAssignableFrom(SearchViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SearchViewModel(
                    App.components.attributeRepository
            ) as T
        } else {
            // Any other class fails here instead of returning null.
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
