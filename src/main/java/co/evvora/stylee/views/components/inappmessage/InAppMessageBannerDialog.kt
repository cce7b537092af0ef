/*
 * Shows a Firebase In-App Messaging message as a full-width banner dialog pinned to the top of the
 * screen. create() puts the display strings into the fragment's arguments and holds the callbacks
 * and action as plain fields. show() adds the fragment and reports an impression. onCreateDialog
 * styles the window, and onViewCreated reads the arguments lazily, shows or hides each view, and
 * wires a single click area that reports the click, opens the URL and dismisses. Cancelling
 * reports a dismissal of unknown type.
 */
package co.evvora.stylee.views.components.inappmessage

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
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

class InAppMessageBannerDialog : DialogFragment() {
    companion object BannerFactory {
        /**
         * A null image URL, title or click URL leaves its key out of the bundle. Description is
         * always put, even when null. Either way, the lazy getter later reads null and the
         * matching view is hidden.
         */
        fun create(
            imageUrl: String?,
            title: String?,
            description: String?,
            clickUrl: String?,
            callbacks: FirebaseInAppMessagingDisplayCallbacks?,
            action: Action?
        ): InAppMessageBannerDialog {
            val dialogFragment = InAppMessageBannerDialog()
            val extras = Bundle()
            if (imageUrl != null) {
                extras.putString(PARAM_IMAGE_URL, imageUrl)
            }
            if (title != null) {
                extras.putString(PARAM_TITLE, title)
            }
            extras.putString(PARAM_DESCRIPTION, description)
            // The fragment has no arguments yet, so this reads null
            extras.putString(PARAM_PRIMARY_BUTTON_TEXT, dialogFragment.primaryButtonText)
            if (clickUrl != null) {
                extras.putString(PARAM_CLICK_URL, clickUrl)
            }
            dialogFragment.arguments = extras
            // These are set before the caller runs show(), so the impression report in show()
            // already has the callbacks to call.
            dialogFragment.callbacks = callbacks
            dialogFragment.action = action
            return dialogFragment
        }
    }

    fun show(manager: FragmentManager) {
        show(manager, "InAppMessageDialog")
        // show() only queues a fragment transaction, so impressionDetected() runs before the dialog is on screen. A
        // dialog the framework restores does not pass through here.
        callbacks?.impressionDetected()
    }

    /**
     * Each value is read from arguments on first access and then cached for the life of this
     * instance. A missing key gives null.
     */
    private val imageUrl: String? by lazy { arguments?.getString(PARAM_IMAGE_URL) }
    private val title: String? by lazy { arguments?.getString(PARAM_TITLE) }
    private val description: String? by lazy { arguments?.getString(PARAM_DESCRIPTION) }
    private val primaryButtonText: String? by lazy { arguments?.getString(PARAM_PRIMARY_BUTTON_TEXT) }
    private val clickUrl: String? by lazy { arguments?.getString(PARAM_CLICK_URL) }

    private var callbacks: FirebaseInAppMessagingDisplayCallbacks? = null
    private var action: Action? = null

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Reached on back press or outside touch. The click handler ends with dismiss(), which
        // does not pass through onCancel, so messageDismissed() is not called after a click.
        callbacks?.messageDismissed(FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType.UNKNOWN_DISMISS_TYPE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before onCreateDialog builds the dialog, which is why it is called
        // here rather than in a later callback.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_banner_in_app_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Overrides the default centred position so the banner sits at the top edge.
        dialog?.window?.setGravity(Gravity.TOP)

        if (imageUrl != null) {
            // A delegated property cannot be smart cast, so the non-null assertion is needed even
            // after the null check above.
            view.findViewById<AppCompatImageView>(R.id.inAppMessagePictureImageView).loadSquare(imageUrl!!)
            view.findViewById<AppCompatImageView>(R.id.inAppMessagePictureImageView).show()
        } else {
            view.findViewById<AppCompatImageView>(R.id.inAppMessagePictureImageView).hide()
        }

        if (title != null) {
            view.findViewById<TextView>(R.id.inAppMessageTitleTextView).text = title
            view.findViewById<TextView>(R.id.inAppMessageTitleTextView).show()
        } else {
            view.findViewById<TextView>(R.id.inAppMessageTitleTextView).hide()
        }

        if (description != null) {
            view.findViewById<TextView>(R.id.inAppMessageDescriptionTextView).text = description
            view.findViewById<TextView>(R.id.inAppMessageDescriptionTextView).show()
        } else {
            view.findViewById<TextView>(R.id.inAppMessageDescriptionTextView).hide()
        }

        // The whole content layout is the tap target. There is no separate button.
        view.findViewById<LinearLayout>(R.id.inAppMessageContentLayout).setOnClickListener {
            // Neither action nor callbacks is kept in arguments, so this runs only on the
            // instance built by create().
            action?.let { callbacks?.messageClicked(it) }
            clickUrl?.let { openUrl(it) }
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The animation comes from the banner style. The transparent background lets the layout's
        // own shape show through. MATCH_PARENT by WRAP_CONTENT makes the window span the screen
        // width and take only its content's height.
        dialog.window?.attributes?.windowAnimations = R.style.AppTheme_Banner
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Links with the app's own scheme are handed to MainActivity, anything else opens in a web view
    private fun openUrl(url: String) {
        // An empty URL does nothing, so the click only reports and dismisses.
        if (url.isEmpty()) {
            return
        }

        // This is a plain prefix comparison against the app_scheme string resource, so a URL
        // matches only if it starts with exactly that text.
        if (url.startsWith(getString(R.string.app_scheme))) {
            val uri = Uri.parse(url)
            // When the host activity is not MainActivity, an app-scheme link is ignored and
            // nothing opens.
            if (activity is MainActivity) {
                (activity as MainActivity?)?.handleUri(uri)
            }
        } else {
            // With no attached activity, the safe call skips opening the page.
            activity?.openWebview(url)
        }
    }
}

/**
 * Bundle keys used only inside this file. create() writes them and the lazy getters read them
 * back.
 */
private const val PARAM_IMAGE_URL = "IMAGE_URL"
private const val PARAM_TITLE = "TITLE"
private const val PARAM_DESCRIPTION = "DESCRIPTION"
private const val PARAM_PRIMARY_BUTTON_TEXT = "PRIMARY_BUTTON_TEXT"
private const val PARAM_CLICK_URL = "PARAM_CLICK_URL"
