/*
 * Builds UserInfoViewModel for ViewModelProvider, wiring in the user repository and tracker from
 * App.components.
 */
package co.evvora.stylee.views.user_infos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class UserInfoViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class is rejected, which is what makes the unchecked cast below
        // hold.
        if (!modelClass.isAssignableFrom(UserInfoViewModel::class.java)) throw IllegalArgumentException("ViewModel Not Found")

        return UserInfoViewModel(App.components.userRepository, App.components.trackingRepository) as T
    }
}
