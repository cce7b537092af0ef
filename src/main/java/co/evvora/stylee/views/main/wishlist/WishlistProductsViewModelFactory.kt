/*
 * Builds WishlistProductsViewModel from repositories held by App.components, so callers pass no
 * arguments. A request for any other class throws IllegalArgumentException.
 */
package co.evvora.stylee.views.main.wishlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class WishlistProductsViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(WishlistProductsViewModel::class.java)) {
            return WishlistProductsViewModel(
                    App.components.wishRepository, App.components.userRepository) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
