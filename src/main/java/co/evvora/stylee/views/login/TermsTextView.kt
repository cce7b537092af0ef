/*
 * A text view showing the terms-and-privacy sentence with both document titles turned into
 * tappable links. The message template is filled with the two titles, and each title is located in
 * the result. A clickable span covering each title opens its URL in a webview. Both spans draw in
 * the primary color without underline, and LinkMovementMethod makes them respond to taps.
 */
package co.evvora.stylee.views.login

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import co.evvora.stylee.R
import co.evvora.stylee.openWebview
import co.evvora.stylee.extensions.getColor
import co.evvora.stylee.extensions.getAppString

class TermsTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

  init {
    setupText()
  }

  private fun setupText() {
    val privacy = getAppString(R.string.login_privacy_policy)
    val cgu = getAppString(R.string.login_cgu)
    // The template receives the terms title first and the privacy title second as format
    // arguments.
    val fullText = String.format(getAppString(R.string.login_privacy_policy_and_cgu_msg), cgu, privacy)
    // indexOf takes the first occurrence, so both titles must appear in the formatted text and not
    // overlap.
    val cguStart = fullText.indexOf(cgu)
    val cguEnd = cguStart + cgu.length
    val privacyStart = fullText.indexOf(privacy)
    val privacyEnd = privacyStart + privacy.length
    val str = SpannableString(fullText)

    val privacyClickableSpan = getPrivacyClickableSpan()
    val cguClickableSpan = getCguClickableSpan()

    str.setSpan(privacyClickableSpan, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    str.setSpan(cguClickableSpan, cguStart, cguEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = str
    // Without this movement method the spans render but ignore taps.
    movementMethod = LinkMovementMethod.getInstance()
  }

  private fun getCguClickableSpan() = object : ClickableSpan() {
    override fun onClick(textView: View) {
      context.openWebview(
        getAppString(R.string.cgu_url),
        getAppString(R.string.login_terms_webview_title)
      )
    }

    override fun updateDrawState(ds: TextPaint) {
      super.updateDrawState(ds)
      // Drops the underline the base span applies and replaces the link color, leaving the primary
      // color as the only link cue.
      ds.isUnderlineText = false
      ds.color = getColor(R.color.colorPrimary)
    }
  }

  private fun getPrivacyClickableSpan() = object : ClickableSpan() {
    override fun onClick(textView: View) {
      context.openWebview(
        getAppString(R.string.privacy_policy_url),
        getAppString(R.string.login_privacy_webview_title)
      )
    }

    override fun updateDrawState(ds: TextPaint) {
      super.updateDrawState(ds)
      ds.isUnderlineText = false
      ds.color = getColor(R.color.colorPrimary)
    }
  }
}
