// Stands in for the Kotlin Android Extensions' generated view accessors of layout fragment_wallet.

package kotlinx.android.synthetic.main.fragment_wallet

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import co.evvora.stylee.R

/**
 * Each read goes through requireView() and a fresh tree search, so these accessors work only
 * between the creation and destruction of the fragment's view. Code that touches one view several
 * times can hold it in a local.
 */
val Fragment.notLoggedInContainer: LinearLayout get() = requireView().findViewById(R.id.notLoggedInContainer)
val Fragment.clickSignup: AppCompatButton get() = requireView().findViewById(R.id.clickSignup)
val Fragment.signupTextView: TextView get() = requireView().findViewById(R.id.signupTextView)
val Fragment.connectedContainer: LinearLayout get() = requireView().findViewById(R.id.connectedContainer)
val Fragment.walletAmountTextView: TextView get() = requireView().findViewById(R.id.walletAmountTextView)
val Fragment.payoutDescriptionTextView: TextView get() = requireView().findViewById(R.id.payoutDescriptionTextView)
val Fragment.minPayoutTextView: TextView get() = requireView().findViewById(R.id.minPayoutTextView)
val Fragment.connected_wallet_payout: AppCompatButton get() = requireView().findViewById(R.id.connected_wallet_payout)
val Fragment.wallet_infos: AppCompatButton get() = requireView().findViewById(R.id.wallet_infos)
/**
 * connected_wallet_how_it_works and wallet_connected_how_it_works on the next line are two
 * separate ids that differ only in word order. Each getter resolves its own view, so a change to
 * one must be made on the right line.
 */
val Fragment.connected_wallet_how_it_works: AppCompatButton get() = requireView().findViewById(R.id.connected_wallet_how_it_works)
val Fragment.wallet_connected_how_it_works: AppCompatButton get() = requireView().findViewById(R.id.wallet_connected_how_it_works)
val Fragment.walletCloseButton: AppCompatButton get() = requireView().findViewById(R.id.walletCloseButton)
