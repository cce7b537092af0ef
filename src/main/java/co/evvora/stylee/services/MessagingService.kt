/*
 * Turns Firebase Cloud Messaging data pushes into system notifications and reports push tokens.
 * onMessageReceived reads the "channel" data key and hands the payload to one handler, which
 * builds a deep-link URI from the app's scheme and host strings, records a display event through
 * the tracking repository, and passes title, message, link and picture to showNotification.
 * showNotification wraps the link in a PendingIntent, builds the notification via
 * buildNotification, creates the channel on Android O and later, and posts it. Both repositories
 * are resolved lazily from App.components and shared by all calls. onNewToken forwards each new
 * token to the token repository and to AppsFlyer.
 */
package co.evvora.stylee.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat

import co.evvora.data.helpers.Logger
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.extensions.formatCurrency
import co.evvora.stylee.extensions.getAppString

import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 *
 *  ** Messaging Service**
 *
 *  Handle Push notification receive
 *
 */
class MessagingService : FirebaseMessagingService() {
    /**
     * Resolved on first access, so App.components is not touched until onNewToken runs.
     */
    private val tokenService by lazy { App.components.pushTokenRepository }
    /**
     * Every handler records its display event here before calling showNotification.
     */
    private val eventTracker by lazy { App.components.trackingRepository }

    /**
     * Creates the builder on the given channel id; when a picture URL is given, Glide downloads it
     * synchronously, so this blocks the calling thread until the image loads or fails.
     */
    private fun buildNotification(
        title: String?,
        message: String,
        picture: String?,
        channel: String,
        contentIntent: PendingIntent
    ): NotificationCompat.Builder {
        val notificationBuilder =
            NotificationCompat.Builder(this, channel).apply {
                setContentText(message)
                setSmallIcon(R.drawable.ic_push_notif)
                // Qualified so that Context.getColor is not picked instead
                color = co.evvora.stylee.extensions.getColor(R.color.colorPrimary)
                setAutoCancel(true)
                // BigTextStyle is set first so a long message can expand; a loaded picture
                // replaces it with BigPictureStyle below, and a failed load leaves the text style.
                setStyle(NotificationCompat.BigTextStyle().bigText(message))
                setContentIntent(contentIntent)
                // A null title leaves the notification without a content title.
                title?.let { this.setContentTitle(it) }
                picture?.let {
                    val futureTarget =
                        Glide.with(this@MessagingService)
                            .asBitmap()
                            .load(picture)
                            .submit()
                    // Any exception from the download is swallowed, so the notification is still
                    // shown, just without the picture.
                    try {
                        val bitmap = futureTarget.get()
                        setStyle(
                            NotificationCompat.BigPictureStyle().bigPicture(bitmap)
                        )
                    } catch (ignored: Exception) {
                        // Sorry we rendered it for nothing
                    }
                }
            }
        return notificationBuilder
    }

    /**
     * Copies each payload entry into a Bundle as a string extra so it can travel with the tap
     * intent.
     */
    private fun Map<String, String>.toBundle(): Bundle {
        val bundle = Bundle()
        for (entry in this.entries) {
            bundle.putString(entry.key, entry.value)
        }
        return bundle
    }

    /**
     * Gives the user-visible channel name; any id not listed, including "MISCELLANEOUS", gets the
     * miscellaneous name.
     */
    private fun getChannelName(channelId: String): String {
        return getAppString(
            when (channelId) {
                "LOOK_PRODUCTS_FOUND" -> R.string.channel_look_ready
                "NEW_TRANSACTION" -> R.string.channel_new_transaction
                "NEW_COUPON" -> R.string.channel_new_coupon
                "NEW_POST" -> R.string.channel_new_post
                "NEW_FRIEND" -> R.string.channel_new_friend
                "READY_TO_PAYOUT" -> R.string.channel_ready_to_payout
                "PAYOUT_DONE" -> R.string.channel_payout_done
                else -> R.string.channel_miscellaneous
            }
        )
    }

    private fun handleLookReady(data: Map<String, String>) {
        // With lookId "42" this gives "?id=42"; without a lookId, no query is added and the link
        // opens the looks host itself.
        val lookId = data["lookId"]?.let { "?id=$it" } ?: ""
        val target = getAppString(R.string.app_scheme) + "://" + getAppString(R.string.app_host_looks) + lookId
        eventTracker.notifDisplayLookReady()
        val title = getAppString(R.string.notification_look_ready_title)

        val message = getAppString(R.string.notification_look_ready_message)
        showNotification(
            message,
            title,
            "LOOK_PRODUCTS_FOUND",
            target,
            data["lookPhoto"],
            data.toBundle()
        )
    }

    /**
     * Missing keys become empty strings, and an empty link is not null, so showNotification's
     * default posts link does not replace it.
     */
    private fun handleMiscellaneous(data: Map<String, String>) {
        val title = data["title"] ?: ""
        val message = data["message"] ?: ""
        val link = data["link"] ?: ""
        val picture = data["picture"]

        // The title is the only payload field passed to tracking.
        eventTracker.notifDisplayMiscellaneous(title)
        showNotification(
            message,
            title,
            "MISCELLANEOUS",
            link,
            picture,
            data.toBundle()
        )
    }

    private fun handleNewCoupon(data: Map<String, String>) {
        // A missing couponId tracks as 0; a present value has to parse as a Long.
        val couponId = data["couponId"]?.toLong() ?: 0
        val vendor = data["couponVendor"] ?: ""
        val discount = data["couponDiscount"] ?: ""
        val target =
            getAppString(R.string.app_scheme) + "://" + getAppString(R.string.app_host_coupons)

        eventTracker.notifDisplayCoupon(couponId, vendor, discount)
        // For vendor "Shop" and discount "10%" the message reads "Shop : 10%".
        val message = vendor + " : " + discount
        val title = getAppString(R.string.notification_new_coupon_title)

        showNotification(
            message,
            title,
            "NEW_COUPON",
            target,
            null,
            data.toBundle()
        )
    }

    /**
     * Uses no payload data; the bundle carries only the channel name so the opened screen can tell
     * where the tap came from.
     */
    private fun handleNewFriend() {
        val target =
            getAppString(R.string.app_scheme) + "://" + getAppString(R.string.app_host_referral)
        eventTracker.notifDisplayNewFriend()

        val message =
            getAppString(R.string.notification_new_anonymous_friend_message)
        val title = getAppString(R.string.notification_new_friend_title)

        showNotification(
            message,
            title,
            "NEW_FRIEND",
            target,
            null,
            Bundle().apply { putString("channel", "NEW_FRIEND") }
        )
    }

    private fun handleNewPost(data: Map<String, String>) {
        val postId = data["postId"]?.toLong() ?: 0
        val postTitle = data["postTitle"] ?: ""
        val postStyle = data["postStyle"] ?: ""
        val postPhoto = data["postPhoto"]

        // Only a positive id adds "?id=..."; a missing id (0) opens the posts host without a
        // query.
        val contestIdExtra = if (postId > 0) "?id=$postId" else ""
        val target =
            getAppString(R.string.app_scheme) + "://" + getAppString(R.string.app_host_posts) + contestIdExtra
        // The log uses contest labels for the post fields: contestId is postId, contestName is
        // postTitle and so on.
        Logger.logInfo(
            "MessagingService : PUSH_NEW_CONTEST" + "\n" +
                    "contestId : $postId" + "\n" +
                    "contestName : $postTitle" + "\n" +
                    "contestCategory : $postStyle" + "\n" +
                    "contestPhoto : $postPhoto" + "\n" +
                    "link : $target"
        )
        eventTracker.notifDisplayPost(postId)

        val messageBody = postTitle
        val title = getAppString(R.string.notification_new_post_title)
        showNotification(
            messageBody,
            title,
            "NEW_POST",
            target,
            postPhoto,
            data.toBundle()
        )
    }

    private fun handleNewTransaction(data: Map<String, String>) {
        // A missing or non-numeric amount becomes 0.0, and a missing currency defaults to "EUR".
        val amount = data["transactionAmount"]?.toDoubleOrNull() ?: 0.0
        val currency = data["transactionCurrency"] ?: "EUR"
        val vendor = data["transactionVendor"] ?: ""
        val target =
            getAppString(R.string.app_scheme) + "://" + getAppString(R.string.app_host_transactions)
        // The amount reaches tracking as Double.toString, so 12.5 is sent as "12.5".
        eventTracker.notifDisplayTransaction(amount.toString(), currency, vendor)

        val title =
            getAppString(R.string.notification_new_transaction_title)
        // The string resource receives the vendor first and the currency-formatted amount second.
        val message =
            String.format(
                getAppString(R.string.notification_new_transaction_message),
                vendor,
                amount.formatCurrency(currency)
            )
        showNotification(message, title, "NEW_TRANSACTION", target, null, data.toBundle())
    }

    /**
     * Every handler ends here, so each push shown goes through the same intent, channel and
     * posting steps.
     */
    private fun showNotification(
        message: String,
        title: String,
        channel: String?,
        link: String?,
        picture: String?,
        bundle: Bundle
    ) {
        Logger.logInfo("MessagingService : showNotification: $title \n $message \n $channel \n $link \n $picture")

        // Only a null link falls back to the posts host.
        val target = link ?: getAppString(R.string.app_scheme) + "://" + getAppString(R.string.app_host_posts)
        val intentLauncher = Intent(Intent.ACTION_VIEW)
        intentLauncher.data = Uri.parse(target)
        // The payload bundle rides along under "notification_data" for the activity that opens the
        // link.
        intentLauncher.putExtra("notification_data", bundle)

        // FLAG_ONE_SHOT lets the tap intent fire only once. The payload travels as the
        // "notification_data" extra, replacing that of an earlier push with the same link.
        val pendingIntent = PendingIntent.getActivity(this, 0,
            intentLauncher, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)

        // A null channel is shown as "MISCELLANEOUS", the same id handleMiscellaneous passes.
        val channelId = channel ?: "MISCELLANEOUS"
        val notificationBuilder =
            buildNotification(
                title,
                message,
                picture,
                channelId,
                pendingIntent
            )

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O; the channel is created on every push before notify,
        // so it exists when the notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    getChannelName(channelId),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }

        // Every notification uses id 0, so a new push replaces the one currently shown instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build())
    }

    /**
     * Amount and currency stay nullable; a missing one appears as "null" in the message through
     * the string template.
     */
    private fun handlePayoutDone(data: Map<String, String>) {
        val amount = data["payoutAmount"]
        val currency = data["payoutCurrency"]

        val target =
            getAppString(R.string.app_scheme) + "://" + getAppString(R.string.app_host_transactions)
        eventTracker.notifDisplayPayoutDone()

        val title =
            getAppString(R.string.notification_payout_done_title)
        val message =
            String.format(
                getAppString(R.string.notification_payout_done_message),
                "$amount $currency"
            )

        showNotification(message, title, "PAYOUT_DONE", target, null, data.toBundle())
    }

    /**
     * Needs no payload; like handleNewFriend, its bundle holds only the channel name.
     */
    private fun handleReadyToPayout() {
        val target =
            getAppString(R.string.app_scheme) + "://" + getAppString(R.string.app_host_wallet)
        eventTracker.notifDisplayPayoutAvailable()

        val title =
            getAppString(R.string.notification_ready_to_payout_title)
        val message = getAppString(R.string.notification_ready_to_payout_message)

        showNotification(
            message,
            title,
            "READY_TO_PAYOUT",
            target,
            null,
            Bundle().apply { putString("channel", "READY_TO_PAYOUT") }
        )
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // AppsFlyer uninstall-tracking pushes return here before any logging, tracking or display.
        if (remoteMessage.data.containsKey("af-uinstall-tracking")) {
            // AppsFlyer uninstall-tracking pushes are not displayed
            Logger.logInfo("Appsflyer push")
            return
        }

        // Log data
        Logger.logInfo("MessagingService : From: " + remoteMessage.from)

        Logger.logInfo("MessagingService : Message data payload: " + remoteMessage.data)

        // The notification part of the message is only logged; display relies on the data payload
        // alone.
        remoteMessage.notification?.let {
            Logger.logInfo( "MessagingService : Message Notification Body: " + it.body )
        }

        // Track notification
        val channel = remoteMessage.data["channel"]
        // A missing or unrecognised channel goes to handleMiscellaneous, which reads title,
        // message, link and picture straight from the payload.
        when (channel) {
            "NEW_POST" -> handleNewPost(remoteMessage.data)
            "READY_TO_PAYOUT" -> handleReadyToPayout()
            "NEW_TRANSACTION" -> handleNewTransaction(remoteMessage.data)
            "PAYOUT_DONE" -> handlePayoutDone(remoteMessage.data)
            "NEW_COUPON" -> handleNewCoupon(remoteMessage.data)
            "NEW_FRIEND" -> handleNewFriend()
            "LOOK_PRODUCTS_FOUND" -> handleLookReady(remoteMessage.data)
            else -> handleMiscellaneous(remoteMessage.data)
        }
    }

    /**
     * Runs when Firebase issues a new token; the repository refresh is called without the token,
     * and only AppsFlyer receives it explicitly.
     */
    override fun onNewToken(token: String) {
        Logger.logInfo("MessagingService : Refreshed token")
        tokenService.refreshToken()

        // Registers the token with AppsFlyer so it can send the uninstall-tracking pushes filtered
        // out in onMessageReceived.
        AppsFlyerLib.getInstance().updateServerUninstallToken(App.components.applicationContext, token)
    }
}
