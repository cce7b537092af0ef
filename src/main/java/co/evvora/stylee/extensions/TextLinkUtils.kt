/*
 * Makes the link part of a formatted label clickable, underlined in the primary color, running the
 * given action on tap.
 */
package co.evvora.stylee.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import co.evvora.stylee.R

fun TextView.addLink(label: String, link: String, action: () -> Unit) {
    // The label holds a placeholder for the link: "See %s" with "terms" gives "See terms", with
    // linkStart 4.
    val text = String.format(label, link)
    val linkStart = text.indexOf(link)

    val spannableString = SpannableString(text)
    // The span reaches the text's end, past the link.
    spannableString.setSpan(
        createClickableSpan(action),
        linkStart,
        text.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    this.text = spannableString
    // This movement method lets the ClickableSpan receive clicks.
    this.movementMethod = LinkMovementMethod.getInstance()
}

private fun createClickableSpan(action: () -> Unit) = object : ClickableSpan() {
    override fun onClick(textView: View) {
        action()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        ds.color = getColor(R.color.colorPrimary)
    }
}
