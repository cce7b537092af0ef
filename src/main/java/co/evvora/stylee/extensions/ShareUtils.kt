/*
 * Builds an AppsFlyer invite link tagged with the referrer campaign and the invitation code, then
 * shares it. Link generation is asynchronous: on success the message and link go to a plain-text
 * share intent, and on error a toast reports it.
 */
package co.evvora.stylee.extensions

import android.app.Activity
import android.widget.Toast

import androidx.core.app.ShareCompat

import co.evvora.stylee.R

import com.appsflyer.CreateOneLinkHttpTask
import com.appsflyer.share.ShareInviteHelper

private fun Activity.startShareIntent(title: String, message: String, link: String) {
    // A space separates the message from the generated link.
    val textToShare = "$message $link"
    val intent = ShareCompat.IntentBuilder.from(this)
        .setType("text/plain")
        .setSubject(title)
        .setText(textToShare)
        .setChooserTitle(title)
        .intent
    startActivity(intent)
}

fun shareInvitation(activity: Activity, title: String, message: String, invitationCode: String) = with(activity) {
    val linkGenerator = ShareInviteHelper.generateInviteUrl(this)
    linkGenerator.setCampaign("stylee_app_referrer")
    // The invitation code travels in the link as the referrer customer id.
    linkGenerator.setReferrerCustomerId(invitationCode)
    linkGenerator.generateLink(this, object : CreateOneLinkHttpTask.ResponseListener {
        override fun onResponse(oneLinkURL: String) {
            startShareIntent(title, message, oneLinkURL)
        }

        override fun onResponseError(error: String) {
            Toast.makeText(
                activity,
                getAppString(R.string.error_share),
                Toast.LENGTH_LONG
            ).show()
        }
    })
}
