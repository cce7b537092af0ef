/*
 * Supplies LoginViewModel with repositories from the app-wide component holder. Any other
 * requested class is rejected with an exception.
 */
package co.evvora.stylee.views.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class LoginViewModelFactory : ViewModelProvider.Factory {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
      @Suppress("UNCHECKED_CAST")
      return LoginViewModel(App.components.userRepository, App.components.trackingRepository) as T
    }
    throw IllegalArgumentException("ViewModel Not Found")
  }
}
