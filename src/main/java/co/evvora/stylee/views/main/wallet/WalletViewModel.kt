/*
 * Exposes the wallet screen's user as LiveData state that starts as loading and then moves to
 * Connected or EmptyState. On creation it collects the repository's user stream, and each emission
 * calls loadUser, which fetches the user again rather than using the emitted value. The other
 * methods launch a payout in viewModelScope or pass click events on to the analytics tracker.
 */
package co.evvora.stylee.views.main.wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.AnalyticsTracker
import app.data.repository.UserRepository
import co.evvora.data.entities.UserEntity
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class WalletViewModel(
    private val userRepository: UserRepository,
    private val trackingRepository: AnalyticsTracker
) : ViewModel() {

    /**
     * Connected carries the fetched user, and EmptyState means getUser returned null.
     */
    sealed class WalletState {
        object LoadingState : WalletState()
        data class Connected(val user: UserEntity) : WalletState()
        object EmptyState : WalletState()
    }

    /**
     * Starts as LoadingState, so observers see loading until the first loadUser finishes.
     */
    private val mutableState = MutableLiveData<WalletState>(WalletState.LoadingState)
    /**
     * Read-only view of mutableState, so only this class can change the state.
     */
    val state: LiveData<WalletState>
        get() = mutableState

    init {
        // The collection lasts until the view model is cleared, when viewModelScope is cancelled.
        viewModelScope.launch {
            userRepository.observeUser().collect {
                loadUser()
            }
        }
    }

    /**
     * Each call launches its own coroutine; if calls overlap, the one that finishes last sets the
     * state.
     */
    fun loadUser() {
        viewModelScope.launch {
            userRepository.getUser().let {
                if (it != null) {
                    mutableState.value = WalletState.Connected(it)
                } else {
                    mutableState.value = WalletState.EmptyState
                }
            }
        }
    }

    // Payout

    fun startPayout() {
        viewModelScope.launch {
            try {
                // This does not touch the state; new wallet data reaches the screen only through
                // the observeUser collection in init.
                userRepository.payout()
            } catch (ex: Exception) {
                // payout errors are ignored
            }
        }
    }

    // Tracking

    fun trackHelpClick() {
        trackingRepository.accountClickHelp()
    }

    fun trackInviteClick() {
        trackingRepository.accountClickInvite()
    }

    fun trackPayoutClick(status: String) {
        trackingRepository.accountClickPayout(status)
    }

    fun trackSettingsClick() {
        trackingRepository.accountClickSettings()
    }

    fun trackTransactionsClick() {
        trackingRepository.accountClickTransactions()
    }
}
