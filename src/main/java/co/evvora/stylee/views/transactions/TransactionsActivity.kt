package co.evvora.stylee.views.transactions

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observe
import androidx.recyclerview.widget.LinearLayoutManager
import co.evvora.data.entities.Transaction
import co.evvora.data.entities.UserEntity
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.show
import co.evvora.stylee.openZendesk
import co.evvora.stylee.views.transactions.TransactionsViewModel.ViewState.Display
import co.evvora.stylee.views.transactions.TransactionsViewModel.ViewState.Failure
import co.evvora.stylee.views.transactions.TransactionsViewModel.ViewState.Idle
import kotlinx.android.synthetic.main.activity_transactions.*

class TransactionsActivity : BaseActivity() {

    // Fetched lazily so the provider is only asked once the activity exists. The factory supplies
    // the ViewModel's dependencies.
    private val viewModel: TransactionsViewModel by lazy {
        ViewModelProvider(this, TransactionsViewModelFactory())
            .get(TransactionsViewModel::class.java)
    }

    // Failed rows call this with the invitation code given by the view holder, which opens support.
    private val adapter: TransactionsAdapter = TransactionsAdapter { invitationCode ->
        openZendesk(invitationCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transactions)
        // The list and pull-to-refresh are set up with the views: a view model kept across a
        // rotation may already be past Idle.
        transactionsSwipeRefreshLayout.setOnRefreshListener {
            viewModel.loadTransactions()
        }
        transactionsRecyclerView.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Idle starts the first load. Display stops the spinner and renders. Failure only stops
        // the spinner.
        viewModel.getState().observe(this) { state ->
            when (state) {
                Idle -> initViews()
                is Display -> renderTransactions(state.transactions, state.user)
                Failure -> hideRefreshing()
            }
        }
    }

    private fun renderTransactions(
        transactions: List<Transaction>,
        user: UserEntity?
    ) {
        transactionsSwipeRefreshLayout.isRefreshing = false
        // An empty list swaps in the empty container and leaves the adapter holding its previous
        // rows.
        if (transactions.isEmpty()) {
            emptyContainer.show()
            transactionsRecyclerView.hide()
        } else {
            emptyContainer.hide()
            transactionsRecyclerView.show()
            adapter.setTransactions(transactions, user)
        }
    }

    private fun hideRefreshing() {
        transactionsSwipeRefreshLayout.isRefreshing = false
    }

    private fun initViews() {
        // The spinner is shown before the first load and cleared by either Display or Failure.
        transactionsSwipeRefreshLayout.isRefreshing = true
        viewModel.loadTransactions()
    }
}
