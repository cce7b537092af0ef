/*
 * Loads the signed-in user from the repository, publishes it to observers as a UiState through
 * LiveData, and saves edited profile fields back when they differ. The state starts as
 * InitialState. getData must put a Display state in place before updateDataIfNeeded can do
 * anything, because edits are compared against the displayed user. A save ends in SavedState,
 * either on success or when nothing changed. A failed save ends in an Error whose message depends
 * on whether the failure was an IOException.
 */
package co.evvora.stylee.views.user_infos

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.AnalyticsTracker
import app.data.repository.UserRepository
import co.evvora.data.entities.UserEntity
import co.evvora.data.entities.UserUpdate
import co.evvora.stylee.R
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.parseDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

class UserInfoViewModel(
    private val userRepository: UserRepository,
    private val trackingRepository: AnalyticsTracker
) : ViewModel() {

    /**
     * Observers see one of these at a time; a missing user or a failed save becomes Error, and a
     * finished or skipped save becomes SavedState.
     */
    sealed class UiState {
        object InitialState : UiState()
        data class Display(val user: UserEntity) : UiState()
        data class Error(val message: String) : UiState()
        object SavedState : UiState()
    }

    private val uiState = MutableLiveData<UiState>(UiState.InitialState)
    /**
     * Only this class can change the state; observers get it read-only.
     */
    val state: LiveData<UiState>
        get() = uiState

    fun getData() {
        viewModelScope.launch {
            val result = userRepository.getUser()
            // When the repository returns null, the user is reported as not connected instead of
            // leaving the state at InitialState.
            if (result != null) {
                withContext(Dispatchers.Main) {
                    uiState.value = UiState.Display(result)
                }
            } else {
                uiState.value = UiState.Error(getAppString(R.string.user_infos_user_not_connected))
            }
        }
    }

    fun trackUserInfosUpdated() =
        trackingRepository.userInfosUpdated()

    /** The user last displayed, kept through an Error so that a failed save can be tried again. */
    private var displayedUser: UserEntity? = null

    fun updateDataIfNeeded(firstName: String, lastName: String, email: String, phone: String, paypalId: String, dateOfBirth: String) {
        viewModelScope.launch {
            val displayedState = uiState.value
            // Edits are compared against the displayed user, so before loading this call does
            // nothing.
            if (displayedState is UiState.Display) displayedUser = displayedState.user

            // After a failed save the state is Error, so the user kept from the last Display state
            // is the comparison base when the save is retried.
            val currentUser = displayedUser ?: return@launch
            val newBirthDate = dateOfBirth.parseDate()

            // Stored null fields count as empty strings, so an empty phone field compared with a
            // null phone is no change; the birth date is compared separately, after parsing.
            val userHasChanged =
                firstName != currentUser.firstName.orEmpty()
                    || lastName != currentUser.lastName.orEmpty()
                    || email != currentUser.mail.orEmpty()
                    || phone != currentUser.phone.orEmpty()
                    || paypalId != currentUser.paypalId.orEmpty()

            // same birth date and no other change: nothing to save
            if (newBirthDate == currentUser.birthdate && !userHasChanged) {
                uiState.value = UiState.SavedState
                return@launch
            }

            try {
                // The referer code is not one of the edited fields, so it is copied unchanged from
                // the current user.
                userRepository.updateUser(
                    UserUpdate(
                        firstName,
                        lastName,
                        newBirthDate,
                        phone,
                        email,
                        currentUser.refererCode,
                        paypalId
                    )
                )
                uiState.value = UiState.SavedState
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    // A network failure (IOException) gets the no-network title; any other
                    // exception gets the generic save error.
                    if (ex is IOException) {
                        uiState.value = UiState.Error(getAppString(R.string.error_no_network_title))
                    } else {
                        uiState.value = UiState.Error(getAppString(R.string.user_infos_user_save_error))
                    }
                }
            }
        }
    }
}
