/*
 * Builds WishlistLooksViewModel from the repositories held in App.components. Asking it for a
 * class that WishlistLooksViewModel cannot be assigned to throws IllegalArgumentException.
 */
package co.evvora.stylee.views.main.wishlist.looks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class WishlistLooksViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The check passes for WishlistLooksViewModel or any of its supertypes, which is what
        // makes the unchecked cast to T hold.
        if (modelClass.isAssignableFrom(WishlistLooksViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return WishlistLooksViewModel(
                userPostRepository = App.components.userPostRepository,
                userRepository = App.components.userRepository,
                trackingRepository = App.components.trackingRepository
            ) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
