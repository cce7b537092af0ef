/*
 * Shows a Firebase In-App Messaging campaign as a dialog card with an optional picture, title,
 * description and up to two buttons. The Factory puts the texts and URLs into the fragment
 * arguments and keeps the display callbacks and actions in plain fields. onViewCreated reads the
 * arguments back lazily and shows or hides each view. Each button tap reports its Action to the
 * callbacks, passes its URL to openUrl and dismisses the dialog, while the one-argument show
 * reports the impression.
 */
package co.evvora.stylee.views.components.inappmessage

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import co.evvora.stylee.R
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.loadSquare
import co.evvora.stylee.extensions.show
import co.evvora.stylee.openWebview
import co.evvora.stylee.views.main.MainActivity
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.model.Action
import kotlinx.android.synthetic.main.dialog_card_in_app_message.*

class InAppMessageDialog : DialogFragment() {

    companion object Factory {
        fun create(
            imageUrl: String? = null,
            title: String? = null,
            description: String? = null,
            primaryButtonText: String? = null,
            primaryButtonUrl: String? = null,
            secondaryButtonText: String? = null,
            secondaryButtonUrl: String? = null,
            listener: FirebaseInAppMessagingDisplayCallbacks?,
            primaryAction: Action? = null,
            secondaryAction: Action? = null
        )
            : InAppMessageDialog = InAppMessageDialog().apply {
            // Null image URL, title and button URLs are not stored, but description and primary
            // text are stored even when null. getString returns null either way, so the readers
            // below see the same result.
            arguments = Bundle().apply {
                imageUrl?.let { putString("IMAGE_URL", imageUrl) }
                title?.let { putString("TITLE", title) }
                putString("DESCRIPTION", description)
                putString("PRIMARY_BUTTON_TEXT", primaryButtonText)
                primaryButtonUrl?.let { putString("PRIMARY_BUTTON_URL", primaryButtonUrl) }
                secondaryButtonText?.let { putString("SECONDARY_BUTTON_TEXT", secondaryButtonText) }
                secondaryButtonUrl?.let { putString("SECONDARY_BUTTON_URL", secondaryButtonUrl) }
            }
            // Only the Bundle is restored when the system recreates the fragment. The listener and
            // both actions are plain fields, so after recreation they are null and no clicks or
            // dismissals are reported.
            this.listener = listener
            this.primaryAction = primaryAction
            this.secondaryAction = secondaryAction
        }
    }

    private var listener: FirebaseInAppMessagingDisplayCallbacks? = null
    private var primaryAction: Action? = null
    private var secondaryAction: Action? = null
    // Each lazy value reads the arguments on first access. In practice that happens in
    // onViewCreated, long after the Factory has set them.
    private val imageUrl: String? by lazy { arguments?.getString("IMAGE_URL") }
    private val title: String? by lazy { arguments?.getString("TITLE") }
    private val description: String? by lazy { arguments?.getString("DESCRIPTION") }
    private val primaryButtonText: String? by lazy { arguments?.getString("PRIMARY_BUTTON_TEXT") }
    private val primaryButtonUrl: String? by lazy { arguments?.getString("PRIMARY_BUTTON_URL") }
    private val secondaryButtonText: String? by lazy { arguments?.getString("SECONDARY_BUTTON_TEXT") }
    private val secondaryButtonUrl: String? by lazy { arguments?.getString("SECONDARY_BUTTON_URL") }

    // URLs using the app scheme are handled in-app, anything else opens in a webview
    private fun openUrl(url: String) {
        // An empty URL does nothing, so a button with an empty URL only dismisses.
        if (url.isNotEmpty()) {
            // A URL that starts with the app_scheme string resource is passed to MainActivity. If
            // the host activity is not a MainActivity, the safe cast yields null and the tap opens
            // nothing.
            if (url.startsWith(getString(R.string.app_scheme))) {
                val uri = Uri.parse(url)
                (activity as? MainActivity)?.handleUri(uri)
            } else {
                activity?.openWebview(url)
            }
        }
    }

    fun show(manager: FragmentManager) {
        show(manager, "InAppMessageDialog")
        // show only schedules a fragment transaction, so the impression is reported before the
        // view exists.
        listener?.impressionDetected()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // onCancel runs for back presses and outside touches. It does not run for the dismiss
        // calls in the click handlers, so a tap never also reports a dismissal.
        listener?.messageDismissed(FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType.UNKNOWN_DISMISS_TYPE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog from it.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.dialog_card_in_app_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        imageUrl?.let {
            inAppMessagePictureImageView.loadSquare(it)
            inAppMessagePictureImageView.show()
        } ?: run {
            inAppMessagePictureImageView.hide()
        }

        // The lazy values are copied into locals so the empty checks below and the later reads use
        // the same values.
        val title = title
        val description = description
        val primaryText = primaryButtonText

        // Image-only message: the whole picture acts as the primary button
        if (title.isNullOrEmpty() && description.isNullOrEmpty() && primaryText.isNullOrEmpty()) {
            // If primaryButtonUrl is null, tapping the picture just dismisses and reports no
            // click. The early return also skips the secondary button, even when it has text.
            contentContainer.hide()
            inAppMessagePictureImageView.setOnClickListener {
                primaryButtonUrl?.let { url ->
                    primaryAction?.let { action -> listener?.messageClicked(action) }
                    openUrl(url)
                }
                dismiss()
            }
            return
        }

        contentContainer.show()
        // Only null hides the title, so an empty string still shows an empty text view. The same
        // holds for the description and the primary button.
        title?.let {
            inAppMessageTitleTextView.text = it
            inAppMessageTitleTextView.show()
        } ?: run {
            inAppMessageTitleTextView.hide()
        }

        description?.let {
            inAppMessageDescriptionTextView.text = it
            inAppMessageDescriptionTextView.show()
        } ?: run {
            inAppMessageDescriptionTextView.hide()
        }

        primaryText?.let {
            inAppMessagePrimaryButton.show()
            inAppMessagePrimaryButton.text = it
            inAppMessagePrimaryButton.setOnClickListener {
                // A primary click is reported only when a URL is present, whereas the secondary
                // button reports its action even without a URL.
                primaryButtonUrl?.let { url ->
                    primaryAction?.let { action -> listener?.messageClicked(action) }
                    openUrl(url)
                }
                dismiss()
            }
        } ?: run {
            inAppMessagePrimaryButton.hide()
        }

        secondaryButtonText?.let {
            inAppMessageSecondaryButton.text = it
            inAppMessageSecondaryButton.show()
            // The spacer is shown only together with the secondary button, so a lone primary
            // button has no gap after it.
            inAppMessageSpace.show()
            inAppMessageSecondaryButton.setOnClickListener {
                secondaryAction?.let { action -> listener?.messageClicked(action) }
                secondaryButtonUrl?.let { url -> openUrl(url) }
                dismiss()
            }
        } ?: run {
            inAppMessageSecondaryButton.hide()
            inAppMessageSpace.hide()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background lets the card layout draw its own shape. MATCH_PARENT
        // width with WRAP_CONTENT height fits the card to the screen width and its content height.
        dialog.window?.apply {
            attributes?.windowAnimations = R.style.AppTheme_Popup
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
