/*
 * Shows the user's wallet balance and payout status, or a signup prompt, depending on the state
 * LiveData of WalletViewModel. onViewCreated starts loading through setupCloseButton and then
 * observes state. The Connected branch rewrites the texts and rewires the clicks with the user it
 * carries, so each new state replaces the earlier handlers. A click first reports a tracking event
 * to the view model. It then opens another screen through extension functions on the activity, or
 * shows a MessageDialog kept in payoutDialog, which onDestroyView dismisses.
 */
package co.evvora.stylee.views.main.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.evvora.data.entities.UserEntity
import co.evvora.data.helpers.Logger
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.extensions.addLink
import co.evvora.stylee.extensions.formatCurrency
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.show
import co.evvora.stylee.openInviteFriends
import co.evvora.stylee.openSettings
import co.evvora.stylee.openTransactions
import co.evvora.stylee.openUserInfos
import co.evvora.stylee.views.components.MessageDialog
import kotlinx.android.synthetic.main.fragment_wallet.*

class WalletFragment : Fragment() {

    // The payout dialog and the how-it-works dialog share this field, so opening one replaces the
    // reference and onDestroyView dismisses only the latest one.
    private var payoutDialog: MessageDialog? = null

    // Built on first use; because ViewModelProvider is scoped to this fragment, it returns the
    // same instance across configuration changes.
    private val viewModel by lazy {
        ViewModelProvider(this, WalletViewModelFactory()).get(WalletViewModel::class.java)
    }

    companion object {
        fun newInstance() = WalletFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wallet, container, false)
    }

    // Drops the dialog reference once the view is gone so no popup from a destroyed view is kept.
    // The state may already be saved (a rotation), so the dismiss allows its loss.
    override fun onDestroyView() {
        super.onDestroyView()
        payoutDialog?.dismissAllowingStateLoss()
        payoutDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner so updates stop after onDestroyView, while the synthetic view
        // references would be invalid.
        // Wired with the view, not on LoadingState: the user may be read before the observer
        // starts, and then LoadingState is never seen.
        setupCloseButton()
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                // While loading, the views stay as the layout inflated them.
                WalletViewModel.WalletState.LoadingState -> Unit
                is WalletViewModel.WalletState.EmptyState -> showSignupPrompt()
                is WalletViewModel.WalletState.Connected -> showWalletInfo(state.user)
            }
        })
    }

    private fun showWalletInfo(user: UserEntity) {
        hide(notLoggedInContainer)
        show(connectedContainer)
        // The balance is formatted in the user's currency, like the minimum below.
        walletAmountTextView.text = user.wallet.formatCurrency(user.currency)
        wallet_infos.setOnClickListener { openInviteFriendsScreen() }
        // The checks run in the same order as in requestPayout, so the text describes what a tap
        // on payout will do: a low balance takes priority over missing infos.
        payoutDescriptionTextView.text = when {
            !user.hasEnoughForPayout() -> getAppString(R.string.wallet_payout_description_min_wallet_not_reached).format(user.minWalletBalanceForPayout.formatCurrency(user.currency))
            !user.isComplete() -> getAppString(R.string.wallet_payout_description_infos_not_filled)
            else -> getAppString(R.string.wallet_payout_description_proceed)
        }
        connected_wallet_payout.setOnClickListener { requestPayout(user) }
        connected_wallet_how_it_works.setOnClickListener { openTransactionsScreen() }
        // The popup needs the user so it can format the minimum payout in the user's currency.
        wallet_connected_how_it_works.setOnClickListener { showHowItWorksPopup(user) }
        minPayoutTextView.text = getAppString(R.string.wallet_min_payout).format(user.minWalletBalanceForPayout.formatCurrency(user.currency))
    }

    private fun showSignupPrompt() {
        show(notLoggedInContainer)
        hide(connectedContainer)
        clickSignup.setOnClickListener { openLogin() }
        // The container click and the link inside the text both lead to the same login retry.
        signupTextView.addLink(getAppString(R.string.wallet_signup), getAppString(R.string.wallet_signup_link)) {
            openLogin()
        }
    }

    private fun openLogin() {
        // Assumes the host activity is a BaseActivity. Any other host makes the cast throw.
        activity?.run {
            (this as BaseActivity).retryLogin()
        }
    }

    private fun setupCloseButton() {
        // Loading the user starts here, and the result arrives through the state observer
        // registered right after this call.
        viewModel.loadUser()
        walletCloseButton.setOnClickListener { openSettingsScreen() }
    }


    private fun openSettingsScreen() {
        // The event is sent even when the fragment has no activity and no screen opens.
        viewModel.trackSettingsClick()
        activity?.run {
            openSettings()
        }
    }

    private fun requestPayout(user: UserEntity) {
        // Order matters: a user below the minimum whose infos are also incomplete gets the minimum
        // dialog and the MIN_PAYOUT event, never the infos screen. Only a user who passes both
        // checks starts the payout.
        when {
            !user.hasEnoughForPayout() -> {
                viewModel.trackPayoutClick("MIN_PAYOUT")
                payoutDialog = MessageDialog.newInstance().also { dialog ->
                    dialog.setTitle(getAppString(R.string.wallet_payout_title))
                    dialog.setDescription(getAppString(R.string.wallet_payout_not_enough).format(user.minWalletBalanceForPayout.formatCurrency(user.currency)))
                    dialog.setOkText(getAppString(R.string.wallet_how_it_works_popup_understood))
                }
                // Shown on the child fragment manager so the dialog belongs to this fragment.
                payoutDialog?.show(childFragmentManager)
            }
            !user.isComplete() -> {
                viewModel.trackPayoutClick("MISSING_INFOS")
                activity?.run {
                    openUserInfos()
                }
            }
            else -> {
                viewModel.trackPayoutClick("SUCCESS")
                viewModel.startPayout()
            }
        }
    }

    private fun openTransactionsScreen() {
        viewModel.trackTransactionsClick()
        activity?.run {
            openTransactions()
        }
    }

    private fun openInviteFriendsScreen() {
        viewModel.trackInviteClick()
        activity?.run {
            openInviteFriends()
        }
    }

    private fun showHowItWorksPopup(user: UserEntity) {
        viewModel.trackHelpClick()
        // Without an activity no dialog is shown, and the elvis branch logs an error instead.
        activity?.run {
            payoutDialog = MessageDialog.newInstance().also { dialog ->
                dialog.setTitle(getAppString(R.string.wallet_how_it_works_popup_title))
                dialog.setDescription(getAppString(R.string.wallet_how_it_works_popup_description).format(user.minWalletBalanceForPayout.formatCurrency(user.currency)))
                dialog.setOkText(getAppString(R.string.wallet_how_it_works_popup_understood))
            }
            payoutDialog?.show(childFragmentManager)
        }
                ?: Logger.logError("WalletFragment showHowItWorksPopup : activity null")
    }
}
