/*
 * Shows a full-width dialog anchored to the bottom of the screen. It has a close button and a
 * button that records an analytics event, opens an Instagram profile from the host activity and
 * then dismisses. The style is set in onCreate, and the window animation, background and size in
 * onCreateDialog. The layout is inflated in onCreateView and the buttons are wired in
 * onViewCreated. Callers build the dialog with newInstance and show it through showDialog.
 */
package co.evvora.stylee.views.components.instagram

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.R
import co.evvora.stylee.openInstagram

class InstagramDialogFragment : DialogFragment() {

    /**
     * Built on first access, so the factory and view model are created only when the Instagram
     * button is tapped.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, InstagramViewModelFactory()).get(InstagramViewModel::class.java)
    }

    companion object {
        fun newInstance() = InstagramDialogFragment()
    }

    fun showDialog(manager: FragmentManager) {
        show(manager, "InstagramDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_instagram, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setGravity(Gravity.BOTTOM)

        requireView().findViewById<AppCompatButton>(R.id.closeButton).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<AppCompatButton>(R.id.instagramButton).setOnClickListener {
            viewModel.trackSeeInstagram()
            // If the fragment has no activity, the profile is not opened, but the event is still
            // tracked and the dialog still dismissed.
            activity?.run {
                openInstagram("https://www.instagram.com/example_account/")
            }
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = R.style.AppTheme_Popup
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }
}
