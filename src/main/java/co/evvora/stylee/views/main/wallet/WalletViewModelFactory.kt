/*
 * Builds WalletViewModel for ViewModelProvider, taking both repositories from the app-wide
 * App.components holder.
 */
package co.evvora.stylee.views.main.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class WalletViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // True for WalletViewModel or a supertype of it, which is what makes the unchecked cast to
        // T hold.
        return if (modelClass.isAssignableFrom(WalletViewModel::class.java)) {
            val userRepository = App.components.userRepository
            val trackingRepository = App.components.trackingRepository
            WalletViewModel(
                userRepository = userRepository,
                trackingRepository = trackingRepository
            ) as T
        } else {
            // Any other class requested from this factory fails here.
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
