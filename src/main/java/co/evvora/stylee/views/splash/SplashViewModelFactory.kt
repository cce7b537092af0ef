/*
 * Builds SplashViewModel for a ViewModelProvider, taking every constructor dependency from
 * App.components, and throws IllegalArgumentException for any requested class that SplashViewModel
 * is not assignable to.
 */
package co.evvora.stylee.views.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class SplashViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {

        if (!modelClass.isAssignableFrom(SplashViewModel::class.java)) {
            throw IllegalArgumentException("ViewModel Not Found")
        }
        // The unchecked cast to T holds because the check above passed.
        return SplashViewModel(
            initRepository = App.components.initRepository,
            userRepository = App.components.userRepository,
            trackingRepository = App.components.trackingRepository,
            installReferrerRepository = App.components.installReferrerRepository,
            globalPreferences = App.components.globalPreferences
        ) as T
    }
}
