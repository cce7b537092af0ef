package co.evvora.stylee.views.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.AnalyticsTracker
import app.data.repository.PostRepository
import app.data.repository.UserPostRepository
import app.data.repository.UserRepository
import co.evvora.data.entities.HistoryItem
import co.evvora.data.entities.Post
import co.evvora.data.entities.UserUpdate
import co.evvora.data.helpers.Logger
import co.evvora.data.local.KeyValueStore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.launch

/**
 * The bottom-navigation state of MainActivity, and what it asks at start: the stored invite code,
 * the update checks and the deep-link lookups.
 */
class MainViewModel(
    private val userRepository: UserRepository,
    private val postRepository: PostRepository,
    private val userPostRepository: UserPostRepository,
    private val trackingRepository: AnalyticsTracker,
    private val globalPreferences: KeyValueStore,
    private val remoteConfig: FirebaseRemoteConfig
) : ViewModel() {

    /** The shown tab: Posts, Search, Coupons, Wishlist, Wallet. */
    sealed class ViewState {
        class Posts : ViewState()
        object Search : ViewState()
        object Coupons : ViewState()
        data class Wishlist(val displayLooks: Boolean) : ViewState()
        object Wallet : ViewState()
    }

    private val mutableState = MutableLiveData<ViewState>()
    val state: LiveData<ViewState>
        get() = mutableState

    fun showPosts() {
        trackingRepository.menuClickHome()
        mutableState.value = ViewState.Posts()
    }

    fun showSearch() {
        trackingRepository.menuClickSearch()
        mutableState.value = ViewState.Search
    }

    fun showCoupons() {
        trackingRepository.menuClickCoupons()
        mutableState.value = ViewState.Coupons
    }

    fun showWishlist(displayLooks: Boolean = false) {
        trackingRepository.menuClickWishlistProducts()
        mutableState.value = ViewState.Wishlist(displayLooks)
    }

    fun showWallet() {
        trackingRepository.menuClickAccount()
        mutableState.value = ViewState.Wallet
    }

    /**
     * Support start-up. The app holds no support account keys (ConfigKey has only the API's), and
     * the help centre is opened with its whole configuration (openZendesk), so nothing is set here.
     */
    fun initZendesk() {
    }

    /**
     * A referral code stored before sign-in (AppsFlyer or Install Referrer) is sent once as the
     * signed-in user's referrer, unless the user already has one or it is the user's own code.
     */
    fun saveInviteCodeIfNeeded() {
        val code = globalPreferences.getString(INVITE_CODE, "")
        if (code.isEmpty() || !userRepository.isLoggedIn()) return
        viewModelScope.launch {
            try {
                val user = userRepository.getUser() ?: return@launch
                if (user.refererCode.isNullOrEmpty() && code != user.invitationCode) {
                    userRepository.updateUser(UserUpdate(user, code))
                }
                globalPreferences.clearKey(INVITE_CODE)
            } catch (e: Exception) {
                Logger.logError("MainViewModel : saveInviteCode exception", e)
            }
        }
    }

    /** The lowest version allowed to run, from Remote Config (default in remote_config_defaults). */
    fun getMinAppVersion(): Int = remoteConfig.getLong(MIN_APP_VERSION).toInt()

    fun hasVersionChanged(versionCode: Int): Boolean = globalPreferences.getInt(VERSION_CODE, 0) != versionCode

    fun saveVersionCode(versionCode: Int) = globalPreferences.putInt(VERSION_CODE, versionCode)

    /** The post of a deep link, or null when it cannot be had. */
    suspend fun getPost(id: Long): Post? = try {
        postRepository.getPostsById(id)
    } catch (e: Exception) {
        Logger.logError("MainViewModel : getPost exception", e)
        null
    }

    /** The stored look of a deep link, or null when there is none. */
    suspend fun getUserPost(id: Long): HistoryItem? = try {
        userPostRepository.getUserPostById(id)
    } catch (e: Exception) {
        Logger.logError("MainViewModel : getUserPost exception", e)
        null
    }

    companion object {
        private const val INVITE_CODE = "WKLUFSWFSMWZWQMGLLABRYRTCUSNHBFZ"
        private const val MIN_APP_VERSION = "min_app_version"
        private const val VERSION_CODE = "LAST_VERSION_CODE"
    }
}
