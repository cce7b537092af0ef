// Stands in for the Kotlin Android Extensions' generated view accessors of layout activity_transactions.

package kotlinx.android.synthetic.main.activity_transactions

import android.app.Activity
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.evvora.stylee.R

val Activity.transactionsSwipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.transactionsSwipeRefreshLayout)
val Activity.transactionsRecyclerView: RecyclerView get() = findViewById(R.id.transactionsRecyclerView)
val Activity.emptyContainer: LinearLayout get() = findViewById(R.id.emptyContainer)
