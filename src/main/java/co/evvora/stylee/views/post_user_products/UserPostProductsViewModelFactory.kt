/*
 * Creates UserPostProductsViewModel for ViewModelProvider, giving it the tracker from
 * App.components. Any class that is not UserPostProductsViewModel or one of its supertypes throws
 * IllegalArgumentException.
 */
package co.evvora.stylee.views.post_user_products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class UserPostProductsViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(UserPostProductsViewModel::class.java)) {
            return UserPostProductsViewModel(trackingRepository = App.components.trackingRepository) as T
        } else {
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
