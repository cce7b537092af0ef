/*
 * Holds the settings screen's user state as LiveData and passes user actions on to the
 * repositories. On creation it collects the repository's user stream and maps each value to
 * Connected or Disconnected, showing Loading until the first value arrives. deleteAccount and
 * logout run in viewModelScope and swallow every exception, so the state changes only through the
 * user stream. Each track method forwards one click event to the analytics tracker.
 */
package co.evvora.stylee.views.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.evvora.data.entities.UserEntity
import app.data.repository.AnalyticsTracker
import app.data.repository.UserRepository
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val userRepository: UserRepository,
    private val trackingRepository: AnalyticsTracker
) : ViewModel() {

    /**
     * Starting at Loading gives observers a value before the repository's first emission.
     */
    private val _state: MutableLiveData<UiState> = MutableLiveData(UiState.Loading)
    val state: LiveData<UiState>
        get() = _state

    init {
        // The collection ends when viewModelScope is cancelled as the ViewModel is cleared, and
        // setting _state.value here runs on viewModelScope's main dispatcher.
        viewModelScope.launch {
            userRepository.observeUser()
                .collect {
                    // A null emission means there is no user, so the state becomes Disconnected.
                    if (it != null) {
                        _state.value = UiState.Connected(it)
                    } else {
                        _state.value = UiState.Disconnected
                    }
                }
        }
    }

    fun deleteAccount() {
        viewModelScope.launch {
            try {
                // A failure leaves the current state unchanged and is never reported to the UI.
                userRepository.deleteUser()
            } catch (e: Exception) {
                // failures are ignored
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            try {
                userRepository.signOut()
            } catch (e: Exception) {
                // failures are ignored
            }
        }
    }

    fun trackDeleteAccountClick() {
        trackingRepository.settingsClickDeleteAccount()
    }

    fun trackDeleteAccountConfirmClick() {
        trackingRepository.settingsClickDeleteAccountConfirmation()
    }

    fun trackHelpClick() {
        trackingRepository.settingsClickHelp()
    }

    fun trackLogoutClick() {
        trackingRepository.settingsClickLogout()
    }

    fun trackLogoutConfirmClick() {
        trackingRepository.settingsClickLogoutConfirmation()
    }

    fun trackNotificationsClick() {
        trackingRepository.settingsClickNotifications()
    }

    fun trackPrivacyClick() {
        trackingRepository.settingsClickPrivacy()
    }

    fun trackTermsClick() {
        trackingRepository.settingsClickTerms()
    }

    fun trackUserInfosClick() {
        trackingRepository.settingsClickUserInfos()
    }

    /**
     * Loading holds only until the first emission, and after that the state alternates between
     * Connected and Disconnected.
     */
    sealed class UiState {
        object Loading : UiState()
        object Disconnected : UiState()
        data class Connected(val user: UserEntity) : UiState()
    }


}
