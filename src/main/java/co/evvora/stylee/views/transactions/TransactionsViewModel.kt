/*
 * Fetches the transaction list and the current user in one coroutine and publishes the result as a
 * single observable ViewState. The state starts as Idle. It moves to Display when both repository
 * calls succeed, or to Failure if either call throws. Callers only receive the read-only LiveData
 * from getState.
 */
package co.evvora.stylee.views.transactions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.TransactionRepository
import app.data.repository.UserRepository
import co.evvora.data.entities.Transaction
import co.evvora.data.entities.UserEntity
import co.evvora.data.helpers.Logger
import kotlinx.coroutines.launch

class TransactionsViewModel(
    private val transactionRepository: TransactionRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    private val state : MutableLiveData<ViewState> = MutableLiveData(ViewState.Idle)

    fun getState() : LiveData<ViewState> = state

    /**
     * The two fetches run one after the other on viewModelScope, which cancels them when the
     * ViewModel is cleared and resumes on the main dispatcher, so setting state.value directly is
     * allowed.
     */
    fun loadTransactions() {
        viewModelScope.launch {
            try {
                val transactions = transactionRepository.getTransactions()
                val user = userRepository.getUser()
                state.value = ViewState.Display(transactions, user)
            } catch (e: Exception) {
                Logger.logError(message = "TransactionsViewModel getTransactions : error while fetching", exception = e)
                state.value = ViewState.Failure
            }
        }
    }

    sealed class ViewState {
        object Idle : ViewState()
        data class Display(val transactions: List<Transaction>, val user: UserEntity?) : ViewState()
        object Failure : ViewState()
    }

}
