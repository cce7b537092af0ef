/*
 * Builds PostsViewModel from the repositories in App.components and throws
 * IllegalArgumentException for any other ViewModel class.
 */
package co.evvora.stylee.views.main.posts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class PostsViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // This check is what makes the unchecked cast below hold.
        if (modelClass.isAssignableFrom(PostsViewModel::class.java))
            return PostsViewModel(App.components.userRepository, App.components.attributeRepository, App.components.trackingRepository, App.components.userInfluencerRepository) as T
        else
            throw IllegalArgumentException("ViewModel Not Found")
    }
}
