/*
 * Exposes login actions to the login screen. connect records a sign-up or sign-in analytics event,
 * asks the user repository to connect, and reports the outcome through a LiveData that emits once.
 */
package co.evvora.stylee.views.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.data.repository.AnalyticsTracker
import app.data.repository.UserRepository

class LoginViewModel internal constructor(
  private val userRepository: UserRepository,
  private val trackingRepository: AnalyticsTracker
) : ViewModel() {

  fun connect(providerName: String, reference: String, isSignup: Boolean): LiveData<Boolean> =
    liveData {
      try {
        if (isSignup) {
          trackingRepository.loginSignup(providerName)
        } else {
          trackingRepository.loginSignin(providerName)
        }
        userRepository.connect(providerName, reference)
        emit(true)
      } catch (e: Exception) {
        emit(false)
      }
    }

  fun isLoggedIn() =
    userRepository.isLoggedIn()

  fun trackLoginOpen() {
    trackingRepository.loginOpen()
  }
}
