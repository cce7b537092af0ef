/*
 * Copies plain text to the system clipboard as its primary clip, with the description as the
 * clip's label.
 */
package co.evvora.stylee.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

fun Context.copyToClipboard(description: String, textToCopy: String) {
    val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(description, textToCopy)
    clipboard.setPrimaryClip(clip)
}
