/*
 * Builds PostsListViewModel for ViewModelProvider, passing on the filter arguments given to the
 * factory and taking the four repositories from App's components. Any other requested class raises
 * IllegalArgumentException.
 */
package co.evvora.stylee.views.components.postlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import co.evvora.stylee.App

class PostsListViewModelFactory(
        private val styleId: Long?,
        private val tag: String?,
        private val colors: List<Long>,
        private val types: List<Long>,
        private val brands: List<Long>,
        private val vendors: List<Long>,
        private val styles: List<Long>,
        private val influencers: List<Long>,
        private val tags: List<String>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype such as ViewModel itself, which
        // then receives a PostsListViewModel.
        if (modelClass.isAssignableFrom(PostsListViewModel::class.java)) {
            with(App) {
                @Suppress("UNCHECKED_CAST")
                return PostsListViewModel(styleId, tag, colors, types, brands, vendors, styles, influencers, tags, components.userRepository, components.postRepository, components.trackingRepository, components.userInfluencerRepository) as T
            }
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
