/*
 * Serves as the base for the app's screens: it gates actions behind login, reacts to counters kept
 * in the shared global preferences, and renders Firebase in-app messages with the app's own
 * dialogs. While resumed, the activity listens for preference changes and installs itself as the
 * in-app messaging display, and onPause undoes both. A change to one counter can open an Instagram
 * promo dialog, and a change to another can request a store review, subject to a stored timestamp.
 * showNotConnectedPopup lets logged-in users through; otherwise it shows a dialog whose button
 * calls retryLogin. The login result returns through onActivityResult into LoginActions and then
 * to onLoginSuccess or onLoginError.
 */
package co.evvora.stylee.base

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App
import co.evvora.stylee.R.string
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.requestReview
import co.evvora.stylee.views.components.MessageDialog
import co.evvora.stylee.views.components.instagram.InstagramDialogFragment
import co.evvora.stylee.views.components.inappmessage.InAppMessageBannerDialog
import co.evvora.stylee.views.components.inappmessage.InAppMessageDialog
import co.evvora.stylee.views.login.LoginCallback
import co.evvora.stylee.views.login.LoginViewModel
import co.evvora.stylee.views.login.LoginViewModelFactory
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.model.BannerMessage
import com.google.firebase.inappmessaging.model.CardMessage
import com.google.firebase.inappmessaging.model.ImageOnlyMessage
import com.google.firebase.inappmessaging.model.InAppMessage
import com.google.firebase.inappmessaging.model.ModalMessage

/**
 * These values choose which not_connected_popup_message string showNotConnectedPopup puts in its
 * dialog.
 */
const val POPUP_TYPE_LIKE = 1
const val POPUP_TYPE_WISH = 2
const val POPUP_TYPE_LOOK = 3
const val POPUP_TYPE_COUPON = 4
const val POPUP_TYPE_FOLLOW = 5

/**
 * The back counter must equal this value exactly to show the promo, while the review counter only
 * has to reach its value.
 */
const val MAX_INSTAGRAM_PROMO_BACK_COUNT = 5
const val MAX_INSTAGRAM_PROMO_REVIEW_RATE_COUNT = 5
/**
 * The interval is in milliseconds and is compared with the current time minus the stored last-rate
 * time.
 */
const val REVIEW_RATE_INTERVAL = 2628000000L //monthly

open class BaseActivity : FragmentActivity(), LoginCallback,
    SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * These fields keep the most recently shown dialogs so that onDestroy can dismiss them; each new
   * show replaces the reference.
   */
  private var inAppDialog: InstagramDialogFragment? = null
  private var connectDialog: MessageDialog? = null
  /**
   * The view model is created on first use with this activity as its owner, so ViewModelProvider
   * returns the same instance across configuration changes.
   */
  private val loginViewModel: LoginViewModel by lazy { ViewModelProvider(this, LoginViewModelFactory()).get(LoginViewModel::class.java) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Night mode is a process-wide default, so each subclass's creation forces light mode for the
    // whole app.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
  }

  override fun onDestroy() {
    // Held dialogs are released here so these fields do not keep them past this activity. They are
    // dismissed while the fragments still stand, allowing state loss: a rotation has already saved
    // them and shows them again.
    inAppDialog?.dismissAllowingStateLoss()
    inAppDialog = null
    connectDialog?.dismissAllowingStateLoss()
    connectDialog = null
    super.onDestroy()
  }

  override fun onPause() {
    super.onPause()
    // This undoes the registration made in onResume, so a paused activity no longer reacts to
    // preference writes.
    App.components.globalPreferences.unregisterListener(this)
    // Passing null stops Firebase from showing messages through this activity's fragment manager
    // after it pauses.
    FirebaseInAppMessaging.getInstance().setMessageDisplayComponent(null)
  }

  override fun onResume() {
    super.onResume()
    App.components.globalPreferences.registerListener(this)
    setUpInAppMessages()
  }

  /**
   * A null key matches neither branch, and any other key is ignored.
   */
  override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
    when (key) {
      "XGFFJUSVMHEWVREWTSDVJQJGTGCXDJC" -> {
        val count = App.components.globalPreferences.getInt(key, 0)
        // Because of the exact equality the dialog shows once, as the counter moves from 4 to 5; a
        // move from 5 to 6 shows nothing.
        if (count == MAX_INSTAGRAM_PROMO_BACK_COUNT) {
          inAppDialog = InstagramDialogFragment.newInstance()
          inAppDialog?.showDialog(supportFragmentManager)
        }
      }

      "XGFFJUSVMHEWVREWTSDVJSKSFYTMPDJC" -> {
        val count = App.components.globalPreferences.getInt(key, 0)
        if (count >= MAX_INSTAGRAM_PROMO_REVIEW_RATE_COUNT) {
          // If no timestamp is stored, the default 0 makes the elapsed time equal to the current
          // epoch milliseconds, which is far above the interval, so a review is requested as soon
          // as the count reaches five.
          val latestRateTimestamp = App.components.globalPreferences.getLong("XGFFJUSVMHEAMJUCLZBNXJDKFYTMPDJC", 0L)
          if ((System.currentTimeMillis() - latestRateTimestamp) > REVIEW_RATE_INTERVAL) {
            // Rate
            requestReview(this)
          }
        }
      }
    }
  }

  /**
   * A true result means the caller may go on; false means the user is not logged in and the dialog
   * has been shown instead.
   */
  fun showNotConnectedPopup(popupType: Int): Boolean {
    return if (loginViewModel.isLoggedIn()) {
      true
    } else {
      showMessageDialog(
          when (popupType) {
            POPUP_TYPE_LIKE -> string.not_connected_popup_message_likes
            POPUP_TYPE_WISH -> string.not_connected_popup_message_wishes
            POPUP_TYPE_LOOK -> string.not_connected_popup_message_looks
            POPUP_TYPE_COUPON -> string.not_connected_popup_message_coupons
            POPUP_TYPE_FOLLOW -> string.not_connected_popup_message_follow
            else -> 0
          }
      )
      false
    }
  }

  private fun showMessageDialog(messageId: Int) {
    connectDialog = MessageDialog.newInstance().apply {
      setTitle(getAppString(string.not_connected_popup_title))
      setDescription(getAppString(messageId))
      setOkText(getAppString(string.not_connected_popup_connect))
      // The listener runs inside apply, so this refers to the dialog; the dialog's host activity
      // retries the login and then the dialog closes.
      setOkListener { _ ->
        this.activity?.let {
          (it as BaseActivity).retryLogin()
        }
        this.dismiss()
      }
    }
    connectDialog?.show(supportFragmentManager)
  }

  fun retryLogin() {
    // Each attempt is tracked as the login screen opening.
    loginViewModel.trackLoginOpen()
    LoginCallback.LoginActions.startLogin(this, this)
  }

  override fun onLoginSuccess(providerType: String, reference: String, isNewUser: Boolean) {
    // Observing with this activity as the lifecycle owner keeps the connect LiveData active, and
    // its Boolean result is discarded.
    loginViewModel.connect(providerType, reference, isNewUser).observe(this, Observer { _: Boolean -> })
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Every result is forwarded after super so that LoginActions can pick out the request codes of
    // the login providers.
    LoginCallback.LoginActions.handleActivityResult(this, requestCode, resultCode, data)
  }

  override fun onLoginError(error: String) {
    Toast.makeText(this, error, Toast.LENGTH_LONG).show()
  }

  private fun setUpInAppMessages() {
    val inAppMessagingDisplay = object : FirebaseInAppMessagingDisplay {
      override fun displayMessage(inAppMessage: InAppMessage, displayCallbacks: FirebaseInAppMessagingDisplayCallbacks) {
        // Each of the four handled message types becomes one of the app's dialogs, which receives
        // displayCallbacks as its listener; any other type is not shown.
        when (inAppMessage) {
          is CardMessage -> {
            // Retrieve message data
            val imageUrl: String? = inAppMessage.portraitImageData?.imageUrl
            val title: String? = inAppMessage.title.text
            // A missing body or missing button text becomes an empty string, while the title,
            // image and URLs are passed on as nullable values.
            val body: String = inAppMessage.body?.text ?: ""
            val buttonText: String = inAppMessage.primaryAction.button?.text?.text ?: ""
            val buttonUrl: String? = inAppMessage.primaryAction.actionUrl
            val secondaryButtonText: String = inAppMessage.secondaryAction?.button?.text?.text ?: ""
            val secondaryActionUrl: String? = inAppMessage.secondaryAction?.actionUrl

            val dialog = InAppMessageDialog.create(
                imageUrl, title, body, buttonText, buttonUrl, secondaryButtonText, secondaryActionUrl, displayCallbacks,
                inAppMessage.primaryAction, inAppMessage.secondaryAction
            )
            dialog.show(supportFragmentManager)
          }
          is BannerMessage -> {
            // Get banner data
            val imageUrl: String? = inAppMessage.imageData?.imageUrl
            val title: String? = inAppMessage.title.text
            val body: String = inAppMessage.body?.text ?: ""
            val actionUrl: String? = inAppMessage.action?.actionUrl

            val dialog = InAppMessageBannerDialog.create(
                imageUrl, title, body, actionUrl, displayCallbacks, inAppMessage.action
            )
            dialog.show(supportFragmentManager)
          }

          is ModalMessage -> {
            // Retrieve message data.
            val imageUrl: String? = inAppMessage.imageData?.imageUrl
            val title: String? = inAppMessage.title.text
            val body: String = inAppMessage.body?.text ?: ""
            val buttonText: String = inAppMessage.action?.button?.text?.text ?: ""
            val buttonUrl: String? = inAppMessage.action?.actionUrl

            // Modal messages reuse the card dialog with one action only; the named arguments leave
            // the secondary parameters at their defaults.
            val dialog = InAppMessageDialog.create(
                imageUrl, title, body, buttonText, buttonUrl,
                listener = displayCallbacks,
                primaryAction = inAppMessage.action
            )
            dialog.show(supportFragmentManager)
          }

          is ImageOnlyMessage -> {
            // Here imageData is read without a safe call, unlike the banner and modal branches.
            val imageUrl: String? = inAppMessage.imageData.imageUrl
            val actionUrl: String? = inAppMessage.action?.actionUrl

            val dialog = InAppMessageDialog.create(
                imageUrl,
                primaryButtonUrl = actionUrl,
                listener = displayCallbacks,
                primaryAction = inAppMessage.action
            )
            dialog.show(supportFragmentManager)
          }
        }
      }
    }
    // Registered while this activity is resumed and cleared in onPause, so messages only reach the
    // fragment manager of the activity in front.
    FirebaseInAppMessaging.getInstance().setMessageDisplayComponent(inAppMessagingDisplay)
  }
}
