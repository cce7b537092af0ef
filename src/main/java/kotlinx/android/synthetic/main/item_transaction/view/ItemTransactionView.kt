// Stands in for the Kotlin Android Extensions' generated view accessors of layout item_transaction.

package kotlinx.android.synthetic.main.item_transaction.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.evvora.stylee.R

/**
 * With a View receiver, the search starts at the given view, usually a row's item view, and covers
 * only that view and its descendants. These reads therefore suit a RecyclerView holder, but each
 * read searches again.
 */
val View.imageTransactionItemBrand: ImageView get() = findViewById(R.id.imageTransactionItemBrand)
val View.transactionLabelTextView: TextView get() = findViewById(R.id.transactionLabelTextView)
val View.transactionDateTextView: TextView get() = findViewById(R.id.transactionDateTextView)
val View.transactionErrorTextView: TextView get() = findViewById(R.id.transactionErrorTextView)
val View.transactionAmountTextView: TextView get() = findViewById(R.id.transactionAmountTextView)
val View.transactionStatusImageView: ImageView get() = findViewById(R.id.transactionStatusImageView)
