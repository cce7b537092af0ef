/*
 * Builds PostsProductViewModel from the repositories held in App.components; any other requested
 * class throws IllegalArgumentException.
 */
package co.evvora.stylee.views.components.posts.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class PostsProductViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PostsProductViewModel::class.java)) {
            // The unchecked cast holds because modelClass was just checked to accept
            // PostsProductViewModel.
            return PostsProductViewModel(App.components.userRepository, App.components.wishRepository, App.components.trackingRepository) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
