/*
 * Drives the splash screen through a LiveData state that starts at Loading. initData runs in the
 * view model's coroutine scope and asks the init repository whether the user can move on. If so,
 * it publishes Navigate at once and passes the user id to analytics. If not, it watches user
 * updates and publishes Navigate once the user repository reports a login. Any exception in either
 * path is logged and becomes an Error that carries a string resource id; reset sets Idle, and
 * handleDeepLink and trackSkipOnboarding only report analytics events.
 */
package co.evvora.stylee.views.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.os.Bundle
import app.data.repository.AnalyticsTracker
import app.data.repository.InitRepository
import app.data.repository.InstallReferrerRepository
import app.data.repository.UserRepository
import co.evvora.data.helpers.Logger
import co.evvora.data.local.KeyValueStore
import co.evvora.stylee.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class SplashViewModel(
    private val initRepository: InitRepository,
    private val userRepository: UserRepository,
    val trackingRepository: AnalyticsTracker,
    private val installReferrerRepository: InstallReferrerRepository,
    private val globalPreferences: KeyValueStore,
) : ViewModel() {

    /**
     * Error holds a string resource id, not text, so the view resolves the message itself.
     */
    sealed class ViewState {
        object Loading : ViewState()
        data class Error(val message: Int) : ViewState()
        object Navigate : ViewState()
        object Idle : ViewState()
        object Finished : ViewState()
    }

    /**
     * Starting at Loading means an observer gets a value before initData has run.
     */
    private val stateLiveData = MutableLiveData<ViewState>(ViewState.Loading)
    val state: LiveData<ViewState> get() = stateLiveData

    fun initData() {
        viewModelScope.launch {
            try {
                // Navigate is published before the user is read, so the screen does not wait on
                // getUser or on the analytics call.
                val shouldNavigate = initRepository.initGlobalDataAndCheckUserState()
                if (shouldNavigate) {
                    stateLiveData.value = ViewState.Navigate

                    // A null user or a null userId skips setUserId, and Navigate has already been
                    // sent either way.
                    userRepository.getUser()?.userId?.let {
                        trackingRepository.setUserId(it)
                    }
                } else {
                    // Collecting suspends this coroutine for as long as the flow emits. The
                    // emitted value is ignored and isLoggedIn is asked again each time, so every
                    // emission made while logged in sets Navigate again.
                    userRepository.observeUser().collect {
                        if (isLoggedIn()) {
                            stateLiveData.value = ViewState.Navigate
                        }
                    }
                }
            } catch (e: Exception) {
                // This catch covers both branches, including a failure raised while collecting
                // user updates.
                Logger.logError("Splash initData", e)
                stateLiveData.value = ViewState.Error(R.string.error_init_data)
            }
        }
    }

    fun isLoggedIn() = userRepository.isLoggedIn()

    fun reset() {
        stateLiveData.value = ViewState.Idle
    }

    /**
     * Dispatches on the "channel" extra. A null bundle does nothing, and a missing or unlisted
     * channel falls into the else branch; for example, channel "NEW_POST" with no postId reports
     * post 0.
     */
    fun handleDeepLink(extras: Bundle?) {
        extras?.let {
            when (extras["channel"]) {
                "NEW_POST" -> {
                    val postId = extras.getString("postId")
                    trackingRepository.notifClickPost(postId?.toLong() ?: 0)
                }

                "NEW_COUPON" -> {
                    val couponId = extras.getString("couponId")
                    // A missing vendor or discount is sent as an empty string, and a missing
                    // couponId as 0.
                    val couponBrand =
                        extras.getString("couponVendor").orEmpty()
                    val couponDiscount =
                        extras.getString("couponDiscount").orEmpty()
                    trackingRepository.notifClickCoupon(
                        couponId?.toLong() ?: 0,
                        couponBrand,
                        couponDiscount
                    )
                }

                "LOOK_PRODUCTS_FOUND" -> trackingRepository.notifClickLookReady()
                "PAYOUT_DONE" -> trackingRepository.notifClickPayoutDone()
                "READY_TO_PAYOUT" -> trackingRepository.notifClickPayoutAvailable()
                "NEW_FRIEND" -> trackingRepository.notifClickNewFriend()

                else -> {
                    // Every other channel reports its "title" extra, or an empty string if there
                    // is none.
                    val title = extras.getString("title").orEmpty()
                    trackingRepository.notifClickMiscellaneous(title)
                }
            }
        }
    }

    fun trackSkipOnboarding() {
        trackingRepository.skipOnboardingSignup()
    }
}
