/*
 * Creates WishlistViewModel for ViewModelProvider, using the tracker from App.components.
 */
package co.evvora.stylee.views.main.wishlisttabs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class WishlistViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // True for WishlistViewModel or a supertype of it, so the unchecked cast to T holds. Any
        // other class throws IllegalArgumentException.
        return if (modelClass.isAssignableFrom(WishlistViewModel::class.java)) {
            WishlistViewModel(
                trackingRepository = App.components.trackingRepository
            ) as T
        } else {
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
