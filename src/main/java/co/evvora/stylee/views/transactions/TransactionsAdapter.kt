/*
 * Feeds transactions to a RecyclerView using one row layout. It keeps its own copy of the list
 * together with the user passed with it, and each bound holder gets the item at its position plus
 * that user. setTransactions replaces both and redraws every row.
 */
package co.evvora.stylee.views.transactions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Transaction
import co.evvora.data.entities.UserEntity
import co.evvora.stylee.R

class TransactionsAdapter(
    private val openZendesk: (String) -> Unit
) : RecyclerView.Adapter<TransactionViewHolder>() {

    private val transactions = arrayListOf<Transaction>()
    private var user: UserEntity? = null

    init {
        // Stable ids come from getItemId, which returns Transaction.id, so ids must be unique
        // within the list.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        holder.bind(transactions[position], user)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        return TransactionViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_transaction,
                parent,
                false
            ), openZendesk
        )
    }

    fun setTransactions(transactions: List<Transaction>, user: UserEntity?) {
        this.transactions.clear()
        // Copying into the adapter's own list keeps later changes to the caller's list out of the
        // rows until setTransactions runs again.
        this.transactions.addAll(transactions)
        this.user = user
        notifyDataSetChanged()
    }

    override fun getItemCount() = transactions.size

    override fun getItemId(position: Int) = transactions[position].id
}
