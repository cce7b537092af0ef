/*
 * Builds MainViewModel for a ViewModelProvider from the dependencies in App.components; any other
 * requested class throws.
 */
package co.evvora.stylee.views.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class MainViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MainViewModel::class.java)) {
            return with(App.components) {
                // The arguments are positional and must follow MainViewModel's constructor order.
                MainViewModel(userRepository, postRepository, userPostRepository, trackingRepository, globalPreferences, remoteConfig)
            } as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
