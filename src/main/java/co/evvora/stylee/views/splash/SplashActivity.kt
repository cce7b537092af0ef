/*
 * Plays a muted, looping background video and, for users who are not logged in, shows a three-page
 * onboarding pager with sign-in, sign-up and skip controls, then reacts to the view model's state.
 * onCreate reads the login flag once and hands it to both setup routines before observing state:
 * Idle shows a no-network dialog, Finished offers an update restart, Error shows a blocking error
 * dialog, Navigate opens the main screen, and any other state starts loading. The video view's
 * playback follows the activity lifecycle. The login progress bar's visibility is shared state
 * between onLoginSuccess and the page listener.
 */
package co.evvora.stylee.views.splash

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import co.evvora.data.helpers.isConnected
import co.evvora.data.helpers.Logger
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.extensions.addLink
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.makeInvisible
import co.evvora.stylee.extensions.setVisibilityWithFade
import co.evvora.stylee.extensions.show
import co.evvora.stylee.openMain
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import egolabsapps.basicodemine.videolayout.VideoLayout
import java.util.Random

class SplashActivity : BaseActivity() {

    /**
     * Shared instance taken from the application's components; onCreate starts a
     * fetch-and-activate on it without waiting for the result.
     */
    private val remoteConfig: FirebaseRemoteConfig = App.components.remoteConfig

    /**
     * Created on first access, which happens inside onCreate once the activity can host a
     * ViewModelProvider.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            SplashViewModelFactory()
        )[SplashViewModel::class.java]
    }

    /**
     * Stays null when setupVideoBackground adds nothing, so the lifecycle calls below use safe
     * calls and then do nothing.
     */
    private var videoView: VideoLayout? = null

    /**
     * Reveals the controls only on the last page (index 2 of the adapter's three) and only while
     * the login progress bar is hidden, so swiping back to that page during a login does not show
     * the buttons over the spinner.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (position == 2 && !findViewById<ProgressBar>(R.id.loginProgressBar).isShown) {
                findViewById<TextView>(R.id.signupTextView)
                    .setVisibilityWithFade(View.VISIBLE)

                findViewById<AppCompatButton>(R.id.signinButton)
                    .setVisibilityWithFade(View.VISIBLE)

                findViewById<TextView>(R.id.skipTextView)
                    .setVisibilityWithFade(View.VISIBLE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Read once so the video choice, the pager and the click listeners all follow the same
        // value.
        val isLoggedIn = viewModel.isLoggedIn()
        setupVideoBackground(isLoggedIn)
        setupPager(isLoggedIn)

        // Controls are wired only for logged-out users, since logged-in users never see the pager.
        if (!isLoggedIn) {
            findViewById<TextView>(R.id.skipTextView).setOnClickListener {
                viewModel.trackSkipOnboarding()
                dismissDialogAndFinish()
            }

            findViewById<AppCompatButton>(R.id.signinButton).setOnClickListener {
                retryLogin()
            }

            // The sign-up link runs the same retryLogin call as the sign-in button.
            findViewById<TextView>(R.id.signupTextView).addLink(
                getAppString(R.string.splash_signup_message),
                getAppString(R.string.splash_signup),
                action = {
                    retryLogin()
                }
            )
        }

        fetchRemoteConfig()

        viewModel.state.observe(this) {
            when (it) {
                SplashViewModel.ViewState.Idle -> {
                    showNoNetworkDialog()
                }

                SplashViewModel.ViewState.Finished -> {
                    showUpdateSnackbar()
                }

                is SplashViewModel.ViewState.Error -> {
                    showError(getString(it.message))
                }

                SplashViewModel.ViewState.Navigate -> {
                    dismissDialogAndFinish()
                }

                else -> initState()
            }
        }

        // pass any notification data to the view model
        viewModel.handleDeepLink(intent.getBundleExtra("notification_data"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback that setupPager registers for logged-out users, then releases the
        // video player.
        findViewById<ViewPager2>(R.id.splashViewPager).unregisterOnPageChangeCallback(pageChangeListener)
        videoView?.onDestroyVideoLayout()
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here means the dialog is already gone when the user returns from the network
        // settings opened by its positive button.
        noNetworkDialog?.dismiss()
        videoView?.onPauseVideoLayout()
    }

    override fun onResume() {
        super.onResume()
        videoView?.onResumeVideoLayout()
    }

    private fun fetchRemoteConfig() {
        remoteConfig.fetchAndActivate()
    }

    /**
     * Hides the three login controls and shows the progress bar; pageChangeListener checks that
     * bar so the controls stay hidden.
     */
    override fun onLoginSuccess(providerType: String, reference: String, isNewUser: Boolean) {
        super.onLoginSuccess(providerType, reference, isNewUser)

        findViewById<AppCompatButton>(R.id.signinButton).makeInvisible()
        findViewById<TextView>(R.id.signupTextView).makeInvisible()
        findViewById<TextView>(R.id.skipTextView).makeInvisible()

        findViewById<ProgressBar>(R.id.loginProgressBar).show()
    }

    private fun setupVideoBackground(isLoggedIn: Boolean) {
        // Building only into an empty container keeps repeat calls from stacking players. For
        // logged-in users nextInt(8) gives 0..7, so the name runs from splash_video_1.mp4 to
        // splash_video_8.mp4.
        if (findViewById<FrameLayout>(R.id.videoContainer).childCount == 0) {
            val videoPath = when {
                isLoggedIn -> {
                    val randomNumber = Random().nextInt(8) + 1
                    "splash_video_$randomNumber.mp4"
                }

                else -> "onboarding_video.mp4"
            }

            videoView = VideoLayout(this).apply {
                setGravity(VideoLayout.VGravity.none)
                setIsLoop(true)
                setSound(false)
                setPathOrUrl(videoPath)
            }
            findViewById<FrameLayout>(R.id.videoContainer).addView(videoView)
        }
    }

    private fun setupPager(isLoggedIn: Boolean) {
        if (isLoggedIn) {
            findViewById<ViewPager2>(R.id.splashViewPager).makeInvisible()
            findViewById<TabLayout>(R.id.splashTabLayout).makeInvisible()
        } else {
            // A transparent pager lets the video behind it show through.
            findViewById<ViewPager2>(R.id.splashViewPager).setBackgroundResource(android.R.color.transparent)

            findViewById<ViewPager2>(R.id.splashViewPager).show()
            findViewById<TabLayout>(R.id.splashTabLayout).show()

            findViewById<ViewPager2>(R.id.splashViewPager).adapter = SplashPagerAdapter(this)
            findViewById<ViewPager2>(R.id.splashViewPager).registerOnPageChangeCallback(pageChangeListener)

            // The empty tab callback leaves each tab unlabeled, so the tab layout only marks which
            // page is shown.
            TabLayoutMediator(
                findViewById<TabLayout>(R.id.splashTabLayout),
                findViewById<ViewPager2>(R.id.splashViewPager)
            ) { _, _ ->
            }.attach()
        }
    }

    private var noNetworkDialog: AlertDialog? = null

    /**
     * Not cancelable, so only the settings button or close, which finishes the activity, leaves
     * it; each call replaces the stored reference.
     */
    private fun showNoNetworkDialog() {
        noNetworkDialog = AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.error_no_network_title))
            setMessage(R.string.error_no_network_message)
            setCancelable(false)
            setPositiveButton(
                R.string.error_no_network_settings
            ) { _, _ ->
                startActivity(Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS))
            }
            setNegativeButton(
                R.string.close
            ) { _, _ ->
                finish()
            }
        }.show()
    }

    /**
     * Starts the main screen before finishing, then dismisses any open error dialog so it does not
     * outlive the activity.
     */
    private fun dismissDialogAndFinish() {
        openMain(this)
        finish()
        initDialogError?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    private val appUpdateManager: AppUpdateManager = App.components.appUpdateManager

    /**
     * Indefinite so the prompt stays until the user acts; the action asks the update manager to
     * complete the update.
     */
    private fun showUpdateSnackbar() {
        Snackbar.make(
            findViewById<RelativeLayout>(R.id.rootLayout),
            getString(R.string.google_in_app_update),
            Snackbar.LENGTH_INDEFINITE
        ).apply {
            setAction(getString(R.string.restart_app)) {
                appUpdateManager.completeUpdate()
            }
            setActionTextColor(co.evvora.stylee.extensions.getColor(R.color.colorPrimary))
        }.show()
    }

    private var initDialogError: AlertDialog? = null

    /**
     * Always logs the message; the dialog is skipped once the activity is finishing or destroyed,
     * since a dialog cannot be shown on a closing window. Closing the dialog also finishes the
     * activity.
     */
    private fun showError(errorMessage: String) {
        FirebaseCrashlytics.getInstance().log(errorMessage)
        Logger.logError(errorMessage, Exception(errorMessage))

        if (!isFinishing && !isDestroyed) {

            initDialogError = AlertDialog.Builder(
                ContextThemeWrapper(
                    this,
                    R.style.AppTheme_AlertDialog
                )
            )
                .setCancelable(false)
                .setTitle(getString(R.string.error_title))
                .setMessage(errorMessage)
                .setNegativeButton(getString(R.string.close)) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .create()

            initDialogError?.show()
        }
    }

    /**
     * Loads data when a network connection is reported and otherwise resets the view model
     * instead.
     */
    private fun initState() {
        Logger.logInfo("SplashActivity State Init")
        if (isConnected()) {
            viewModel.initData()
        } else {
            viewModel.reset()
        }
    }
}
