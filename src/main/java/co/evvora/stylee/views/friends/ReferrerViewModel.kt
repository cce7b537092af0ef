/*
 * Holds the referrer dialog's state and performs the save. saveReferrer sets loading at once, then
 * in viewModelScope loads the user, checks the code, sends the update and ends in SavedState or
 * one Error. trackReferrerFill only forwards to the analytics tracker.
 */
package co.evvora.stylee.views.friends

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.AnalyticsTracker
import app.data.repository.UserRepository
import co.evvora.data.entities.UserUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReferrerViewModel(
	private val userRepository: UserRepository,
	private val trackingRepository: AnalyticsTracker
) : ViewModel() {

	sealed class ViewState {
		object IdleState : ViewState()
		object LoadingState : ViewState()
		object SavedState : ViewState()
		data class Error(val type: ReferrerErrorType) : ViewState()
	}

	enum class ReferrerErrorType {
		EMPTY,
		MY_CODE,
		OTHER,
	}

    /**
     * Starts idle, so a new observer first receives IdleState.
     */
    private val stateLiveData = MutableLiveData<ViewState>(ViewState.IdleState)
	val state: LiveData<ViewState>
		get() = stateLiveData

	fun saveReferrer(referrerCode: String?) {
		// Set before the coroutine starts, so the dialog disables save right away.
		stateLiveData.value = ViewState.LoadingState
		viewModelScope.launch {
			// With no stored user nothing can be saved, which ends the loading as an OTHER error.
			val user = userRepository.getUser() ?: run {
				stateLiveData.value = ViewState.Error(ReferrerErrorType.OTHER)
				return@launch
			}
			// Checks run in order: no user gives OTHER even for empty input. For example, a code
			// equal to the user's invitationCode gives MY_CODE without calling updateUser.
			if (referrerCode.isNullOrEmpty()) {
				withContext(Dispatchers.Main) {
					stateLiveData.value = ViewState.Error(ReferrerErrorType.EMPTY)
				}
				return@launch
			}
			if (referrerCode == user.invitationCode) {
				withContext(Dispatchers.Main) {
					stateLiveData.value = ViewState.Error(ReferrerErrorType.MY_CODE)
				}
				return@launch
			}
			val userUpdate = UserUpdate(user, referrerCode)
			try {
                val newReferrer = userRepository.updateUser(userUpdate)
                // The update is treated as successful only when the returned user has a referrer.
                if (newReferrer.refererCode.isNullOrEmpty()) {
                    withContext(Dispatchers.Main) {
                        stateLiveData.value = ViewState.Error(ReferrerErrorType.OTHER)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        stateLiveData.value = ViewState.SavedState
                    }
                }
			} catch (exception: Exception) {
				withContext(Dispatchers.Main) {
					stateLiveData.value = ViewState.Error(ReferrerErrorType.OTHER)
				}
			}
		}
	}

    fun trackReferrerFill() {
        trackingRepository.inviteFillReferer()
    }
}
