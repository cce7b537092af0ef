/*
 * A bottom-anchored dialog fragment that shows a title, a description, a confirm button and an
 * optional cancel button. A caller gets an instance from newInstance, fills it through the
 * setters, then calls show(manager). The setters only store values in plain fields, and
 * onViewCreated reads them once to bind the layout, so they must be set before the view is
 * created. The values are not put into the fragment's arguments. Button clicks are routed through
 * ViewCallbackClickListener.
 */
package co.evvora.stylee.views.components

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import co.evvora.stylee.R
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.show

class MessageDialog : DialogFragment() {

    private var title: String? = null
    private var description: String? = null
    private var okText: String? = null
    private var cancelText: String? = null
    private var okListener: ((View) -> Unit)? = null
    private var cancelListener: ((View) -> Unit)? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setDescription(description: String?) {
        this.description = description
    }

    fun setOkText(okText: String?) {
        this.okText = okText
    }

    fun setCancelText(cancelText: String?) {
        this.cancelText = cancelText
    }

    fun setOkListener(okListener: ((View) -> Unit)?) {
        this.okListener = okListener
    }

    fun show(manager: FragmentManager) {
        show(manager, "MessageDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before onCreateDialog builds the dialog, which is why it is called in
        // onCreate; STYLE_NO_TITLE drops the window's own title bar.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Combined with the full-width layout set in onCreateDialog, this makes the dialog sit at
        // the bottom edge of the screen.
        dialog?.window?.setGravity(Gravity.BOTTOM)

        // A null title or description is shown as empty text rather than left at the layout's
        // default.
        view.findViewById<TextView>(R.id.popupTitleTextView).text = title ?: ""
        view.findViewById<TextView>(R.id.popupDescriptionTextView).text = description ?: ""
        // The cancel button and its spacer appear only when cancelText is non-null. For example,
        // "Back" shows both buttons, while null leaves only the OK button.
        if (cancelText != null) {
            view.findViewById<AppCompatButton>(R.id.popupCancelButton).apply {
                text = cancelText
                // With no cancel listener, a click falls back to dismissing the dialog.
                setOnClickListener(ViewCallbackClickListener(cancelListener
                        ?: { dismiss() }))
            }
            view.findViewById<Space>(R.id.space).show()
            view.findViewById<AppCompatButton>(R.id.popupCancelButton).show()
        } else {
            view.findViewById<Space>(R.id.space).hide()
            view.findViewById<AppCompatButton>(R.id.popupCancelButton).hide()
        }
        view.findViewById<AppCompatButton>(R.id.popupOkButton).apply {
            text = okText
            // A supplied okListener replaces the default dismiss, so that listener must close the
            // dialog itself if needed.
            setOnClickListener(ViewCallbackClickListener(okListener ?: { dismiss() }))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = R.style.AppTheme_Popup
        // The transparent window background lets the inflated layout's own background show, and
        // MATCH_PARENT spans the full screen width.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object MessageDialogFactory {

        fun newInstance(): MessageDialog {
            return MessageDialog()
        }
    }
}
