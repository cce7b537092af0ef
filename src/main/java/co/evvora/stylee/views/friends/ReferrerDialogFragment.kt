/*
 * Shows a dialog where the user enters a referrer code, hands the entry to ReferrerViewModel and
 * mirrors its state on screen. onCreateDialog sets up the window, and onViewCreated wires the
 * buttons and observes the view model's state LiveData. Each state maps to a method that toggles
 * the save button and the progress bar. A save click records an analytics event and then asks the
 * view model to save. A saved state closes the dialog, while an error re-enables the button and
 * shows a toast.
 */
package co.evvora.stylee.views.friends

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.R
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.show
import com.google.android.material.textfield.TextInputEditText

class ReferrerDialogFragment : DialogFragment() {

	/**
	 * Built on first use from the activity's context and scoped to this fragment, so every later
	 * access returns the same instance.
	 */
	private val viewModel by lazy {
		val factory = ReferrerViewModelFactory(activity as Context)
		ViewModelProvider(this, factory)[ReferrerViewModel::class.java]
	}

	companion object {
		fun newInstance() = ReferrerDialogFragment()
	}

	fun showDialog(fragmentManager: FragmentManager) {
		super.show(fragmentManager, "ReferrerDialog")
	}

	/**
	 * Re-enabling save lets the user correct the code and retry. Each error type picks its own
	 * message string.
	 */
	private fun showErrorState(type: ReferrerViewModel.ReferrerErrorType) {
		requireView().findViewById<AppCompatButton>(R.id.referrerSaveButton).isEnabled = true
		requireView().findViewById<ProgressBar>(R.id.referrerProgressBar).hide()
		val errorMessage = when (type) {
			ReferrerViewModel.ReferrerErrorType.EMPTY -> getString(R.string.referrer_code_empty_error)
			ReferrerViewModel.ReferrerErrorType.MY_CODE -> getString(R.string.referrer_code_my_code_error)
			ReferrerViewModel.ReferrerErrorType.OTHER -> getString(R.string.referrer_code_other_error)
		}
		Toast.makeText(context, errorMessage, Toast.LENGTH_LONG)
			.show()
	}

	/**
	 * A null text becomes a null code, which the view model reports as EMPTY. The close button is
	 * looked up with a safe call, so a layout without it gets no close listener.
	 */
	private fun showIdleState() {
		requireView().findViewById<AppCompatButton>(R.id.referrerSaveButton).setOnClickListener {
			viewModel.trackReferrerFill()
			viewModel.saveReferrer(requireView().findViewById<TextInputEditText>(R.id.referrerCodeEdit).text?.toString())
		}
		requireView().findViewById<AppCompatButton>(R.id.referrerCloseButton)?.setOnClickListener {
			dismiss()
		}
		requireView().findViewById<ProgressBar>(R.id.referrerProgressBar).hide()
	}

	/**
	 * Disabling save while a request runs stops a second click from starting another save.
	 */
	private fun showLoadingState() {
		requireView().findViewById<AppCompatButton>(R.id.referrerSaveButton).isEnabled = false
		requireView().findViewById<ProgressBar>(R.id.referrerProgressBar).show()
	}

	/**
	 * The button and progress bar are reset before dismissing.
	 */
	private fun showSavedState() {
		requireView().findViewById<AppCompatButton>(R.id.referrerSaveButton).isEnabled = true
		requireView().findViewById<ProgressBar>(R.id.referrerProgressBar).hide()
		dismiss()
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Applied in onCreate so the style is in place before the dialog is built.
		setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	) = inflater.inflate(R.layout.dialog_referrer, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		// The button listeners are attached with each new view: a view model kept across a
		// recreation may hold another state than IdleState, whose delivery attaches them too.
		showIdleState()
		// Bound to viewLifecycleOwner, so the observer goes away with the view. LiveData delivers
		// its current value on start, so the state held by the view model is applied at once.
		viewModel.state.observe(viewLifecycleOwner, Observer { state ->
			when (state) {
				ReferrerViewModel.ViewState.IdleState -> showIdleState()
				ReferrerViewModel.ViewState.LoadingState -> showLoadingState()
				ReferrerViewModel.ViewState.SavedState -> showSavedState()
				is ReferrerViewModel.ViewState.Error -> showErrorState(state.type)
			}
		})
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		// The window is transparent, spans the full width and wraps its height, so the layout
		// draws its own background.
		dialog.window?.attributes?.windowAnimations = R.style.AppTheme_Popup
		dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		return dialog
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

}
