/*
 * Creates SettingsViewModel instances and gives each one the user and tracking repositories from
 * App.components. A request for any other ViewModel class throws IllegalArgumentException.
 */
package co.evvora.stylee.views.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class SettingsViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
        if (modelClass.isAssignableFrom(SettingsViewModel::class.java)) {
            // The isAssignableFrom check above makes this cast hold for the requested type.
            @Suppress("UNCHECKED_CAST")
            SettingsViewModel(
                App.components.userRepository,
                App.components.trackingRepository
            ) as T
        } else {
            throw IllegalArgumentException("ViewModel Not Found")
        }
}
