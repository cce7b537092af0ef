/*
 * Starts a FirebaseUI sign-in flow offering Google and Facebook on a custom picker layout, then
 * turns the returned activity result into a success or error callback. startLogin launches the
 * flow under RC_SIGN_IN. The host must forward its onActivityResult to handleActivityResult, which
 * ignores any other request code. Errors come back as localized strings resolved from resources.
 */
package co.evvora.stylee.views.login

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import co.evvora.stylee.R
import co.evvora.stylee.extensions.getAppString
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.firebase.ui.auth.AuthMethodPickerLayout
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse

interface LoginCallback {
  fun onLoginSuccess(providerType: String, reference: String, isNewUser: Boolean)
  fun onLoginError(message: String)

  object LoginActions {
    private fun getProviders(callback: LoginCallback) = listOf(
      AuthUI.IdpConfig.GoogleBuilder().build(),
      AuthUI.IdpConfig.FacebookBuilder().build()
    )

    fun handleActivityResult(callback: LoginCallback, requestCode: Int, resultCode: Int, data: Intent?) {
      // Results for other request codes fall through untouched, so the host can share its
      // onActivityResult with other flows.
      if (requestCode == RC_SIGN_IN) {
        val response = IdpResponse.fromResultIntent(data)

        // Any non-OK result takes the error path, as does an OK result with a null response. A
        // null response has no error code, so it maps to the unknown message.
        if (resultCode == Activity.RESULT_OK && response != null) {
          // A successful response without a provider type produces no callback at all.
          response.providerType?.let {
            // Email is preferred, then phone number, and an empty string is the fallback when
            // neither is set.
            val reference = response.email ?: response.phoneNumber ?: ""
            callback.onLoginSuccess(it, reference, response.isNewUser)
          }
        } else {
          // Maps FirebaseUI error codes to a message, anything else is unknown
          val loginErrorMessageRes = when (response?.error?.errorCode) {
            ErrorCodes.NO_NETWORK -> R.string.login_error_no_network
            ErrorCodes.PLAY_SERVICES_UPDATE_CANCELLED -> R.string.login_error_play_services_update_cancelled
            ErrorCodes.PROVIDER_ERROR -> R.string.login_error_provider_error
            ErrorCodes.ERROR_USER_DISABLED -> R.string.login_error_user_disabled
            else -> R.string.login_error_unknown
          }
          callback.onLoginError(getAppString(loginErrorMessageRes))
        }
      }
    }

    fun startLogin(callback: LoginCallback, activity: FragmentActivity) {
      // Forces Facebook login through the web dialog rather than the native app.
      LoginManager.getInstance().loginBehavior = LoginBehavior.WEB_ONLY
      // Binds the Google and Facebook buttons in activity_login to their providers, so that layout
      // must contain both ids.
      val customLayout = AuthMethodPickerLayout.Builder(R.layout.activity_login)
        .setGoogleButtonId(R.id.googleButton)
        .setFacebookButtonId(R.id.facebookButton)
        .build()

      val intent = AuthUI.getInstance().createSignInIntentBuilder().apply {
        setAvailableProviders(getProviders(callback))
        setAuthMethodPickerLayout(customLayout)
        setTheme(R.style.AppTheme)
        // Smart Lock is turned off, so credentials are neither saved nor offered for automatic
        // sign-in.
        setIsSmartLockEnabled(false)
      }.build()

      intent.setExtrasClassLoader(AuthUI::class.java.classLoader)
      activity.startActivityForResult(intent, RC_SIGN_IN)
    }
  }

  companion object {
    /**
     * Shared by startLogin and handleActivityResult. The host activity must not reuse this value
     * for its own requests.
     */
    const val RC_SIGN_IN = 10000
  }
}
