/*
 * Builds TransactionsViewModel instances for ViewModelProvider, taking both repositories from
 * App.components.
 */
package co.evvora.stylee.views.transactions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class TransactionsViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Any other requested class falls through to IllegalArgumentException, and this check is
        // what keeps the unchecked cast to T sound.
        if(modelClass.isAssignableFrom(TransactionsViewModel::class.java)) {
            return TransactionsViewModel(
                App.components.transactionRepository,
                App.components.userRepository
            ) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
