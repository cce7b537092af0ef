/*
 * Builds the Instagram view model with the app-wide tracking repository for ViewModelProvider.
 * Asking for any other class makes create throw IllegalArgumentException, so this factory serves
 * only that one view model.
 */
package co.evvora.stylee.views.components.instagram

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class InstagramViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(InstagramViewModel::class.java)) {
            InstagramViewModel(App.components.trackingRepository) as T
        } else {
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
