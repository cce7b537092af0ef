/*
 * Loads transactions from the API on the IO dispatcher and converts each returned item into a
 * Transaction.
 */
package app.data.repository

import app.api.ApiService
import co.evvora.data.entities.Transaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface TransactionRepository {

    suspend fun getTransactions(): List<Transaction>

    class Impl(
        private val apiService: ApiService
    ) : TransactionRepository {

        override suspend fun getTransactions(): List<Transaction> = withContext(Dispatchers.IO) {
            // Each API item is passed straight to the Transaction constructor by constructor
            // reference.
            apiService.getTransactions(0).map(::Transaction)
        }
    }
}
