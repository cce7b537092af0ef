/*
 * Fills one transaction row. bind styles the row first by direction: payouts get the neutral
 * amount colour, the payout icon and a fixed label, and other transactions get green, the cashback
 * icon and the vendor name. It then styles the row by status, and last writes the date and the
 * signed amount. Holders are reused, so each status branch sets the row background and click
 * listener again instead of relying on earlier state.
 */
package co.evvora.stylee.views.transactions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Transaction
import co.evvora.data.entities.UserEntity
import co.evvora.stylee.R
import co.evvora.stylee.extensions.formatCurrency
import co.evvora.stylee.extensions.formatDate
import co.evvora.stylee.extensions.getColor
import co.evvora.stylee.extensions.getColorStateList
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.getThemeResourceId
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.show
import kotlinx.android.synthetic.main.item_transaction.view.*

class TransactionViewHolder(
    itemView: View,
    private val openZendesk: (String) -> Unit
) :
    RecyclerView.ViewHolder(itemView) {

    // user may be null. The currency is then an empty string and a failed row sends an empty
    // invitation code.
    fun bind(transaction: Transaction, user: UserEntity?) {
        if (transaction.isPayout) {
            itemView.transactionAmountTextView.setTextColor(getColor(R.color.colorOnBackground))
            itemView.imageTransactionItemBrand.setImageResource(R.drawable.ic_payout)
            itemView.transactionLabelTextView.text = getAppString(R.string.transactions_payout)
        } else {
            itemView.transactionAmountTextView.setTextColor(getColor(R.color.green))
            itemView.imageTransactionItemBrand.setImageResource(R.drawable.ic_transaction_cashback)
            itemView.transactionLabelTextView.text = transaction.vendorName
        }

        // Status 0 shows the pending icon and 1 shows no icon. Any other value, such as 2 or -1,
        // shows the error text and close icon and makes the row clickable.
        when (transaction.status) {
            0 -> {
                itemView.transactionStatusImageView.show()
                itemView.transactionErrorTextView.hide()
                itemView.transactionStatusImageView.setImageResource(R.drawable.ic_pending)
                itemView.transactionStatusImageView.imageTintList =
                    getColorStateList(R.color.colorOnBackground)
                // Clearing the background and listener stops a recycled error row from keeping its
                // ripple and click action.
                itemView.setBackgroundResource(0)
                itemView.setOnClickListener(null)
            }
            1 -> {
                itemView.transactionStatusImageView.hide()
                itemView.transactionErrorTextView.hide()
                itemView.setBackgroundResource(0)
                itemView.setOnClickListener(null)
            }
            else -> {
                itemView.transactionStatusImageView.show()
                itemView.transactionErrorTextView.show()
                itemView.transactionStatusImageView.setImageResource(R.drawable.ic_close)
                itemView.transactionStatusImageView.imageTintList =
                    getColorStateList(R.color.colorPrimary)
                // The theme's selectable background gives the clickable error row touch feedback.
                itemView.setBackgroundResource(
                    getThemeResourceId(android.R.attr.selectableItemBackground)
                )
                // Clicking passes the bound user's invitation code, or an empty string, to the
                // callback supplied by the adapter.
                itemView.setOnClickListener {
                    openZendesk(user?.invitationCode.orEmpty())
                }
            }
        }

        itemView.transactionDateTextView.text = transaction.date.formatDate()
        // The sign comes from isPayout alone, so a payout shows "-" and a cashback shows "+"
        // before whatever formatCurrency returns.
        val sign = if (transaction.isPayout) "-" else "+"
        itemView.transactionAmountTextView.text = sign + transaction.amount.formatCurrency(
            user?.currency.orEmpty()
        )
    }
}
