/*
 * Records user actions as named analytics events and sends each one to both Firebase Analytics and
 * AppsFlyer. The AnalyticsTracker interface declares one method per action. FirebaseTracker
 * implements each method by building an optional parameter map and handing it to a single private
 * trackEvent, which copies the map into a Bundle for Firebase and passes the map itself to
 * AppsFlyer. FirebaseTracker also keeps in-memory state that is shared across calls: an origin
 * string naming the last screen entered, which many events report and several methods update, and
 * per-menu flags that suppress repeated menu events. The product-slide event is instead remembered
 * in the key-value store, so it outlasts any single tracker instance.
 */
package app.data.repository

import android.content.Context
import android.os.Bundle
import co.evvora.data.entities.Influencer
import co.evvora.data.entities.Product
import co.evvora.data.entities.StyleEntity
import co.evvora.data.helpers.Logger
import co.evvora.data.local.KeyValueStore
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Callers depend only on this contract. isSlideProductSeen is the only query, setUserId and
 * resetMenuFlags change state without sending an event, and every other method maps to one event
 * name in FirebaseTracker.
 */
interface AnalyticsTracker {

    fun wishlistLooksClickHelp()
    fun postClickInfluencer(influencer: Influencer)
    fun menuClickSearch()
    fun postZoomPhoto(postId: Long)
    fun notifClickLookReady()
    fun postLikePopupSeeInsta()
    fun postStyleClick(style: StyleEntity)
    fun postClickMoreInfo(product: Product)
    fun productWish(product: Product)
    fun notifClickPayoutAvailable()
    fun notifClickMiscellaneous(title: String)
    fun instaSharingPostDisplayed()
    fun accountClickSettings()
    fun couponCopy(couponId: Long, vendorId: Long, vendorName: String)
    fun notifDisplayPayoutDone()
    fun accountClickHelp()
    fun notifClickPayoutDone()
    fun instaSharingPost(instaPostUrl: String, instaProfileId: String)
    fun skipOnboardingSignup()
    fun notifDisplayCoupon(couponId: Long, couponVendorName: String, couponDiscount: String)
    fun menuClickCoupons()
    fun postClickMoreInfoButton(product: Product)
    fun menuClickHome()
    fun settingsClickHelp()
    fun openVendor(vendorId: Long, vendorName: String)
    fun settingsClickNotifications()
    fun menuClickAccount()
    fun settingsClickDeleteAccountConfirmation()
    fun settingsClickTerms()
    fun inviteFillReferer()
    fun openApp()
    fun userInfosUpdated()
    fun notifClickNewFriend()
    fun accountClickTransactions()
    fun searchSeeAllInfluencers()
    fun notifDisplayNewFriend()
    fun postSlideProduct()
    fun postClickLike(postId: Long, currentAction: Int)
    fun loginSignup(provider: String)
    fun openAppWithReferer(referrerCode: String)
    fun accountClickPayout(status: String)
    fun settingsClickLogout()
    fun settingsClickDeleteAccount()
    fun notifDisplayLookReady()
    fun notifDisplayTransaction(amount: String, currency: String, vendorName: String)
    fun postClickPhoto(postId: Long)
    fun postClickPhotoButton(postId: Long)
    fun notifDisplayPost(postId: Long)
    fun notifClickPost(postId: Long)
    fun search(
        influencers: List<Long>,
        tags: List<String>,
        styles: List<Long>,
        brands: List<Long>,
        colors: List<Long>,
        types: List<Long>,
        vendors: List<Long>
    )
    fun inviteClickShare()
    fun setUserId(userId: Long)
    fun searchClickMagnify()
    fun settingsClickUserInfos()
    fun notifClickCoupon(couponId: Long, couponVendorName: String, couponDiscount: String)
    fun accountClickInvite()
    fun menuClickWishlistProducts()
    fun settingsClickLogoutConfirmation()
    fun resetMenuFlags()
    fun productBuy(product: Product)
    fun settingsClickPrivacy()
    fun notifDisplayPayoutAvailable()
    fun wishlistLooksClickAdd()
    fun notifDisplayMiscellaneous(title: String)
    fun loginSignin(provider: String)
    fun isSlideProductSeen(): Boolean
    fun loginOpen()

    companion object

    /**
     * Receives every collaborator through the constructor. applicationContext is used only as the
     * context argument that the AppsFlyer logEvent call needs.
     */
    class FirebaseTracker(
        private val firebaseAnalytics: FirebaseAnalytics,
        private val preference: KeyValueStore,
        private val appsflyer: AppsFlyerLib,
        private val applicationContext: Context
    ) : AnalyticsTracker {

        // Menus: each menu click is logged only once until the flags are reset
        private var menuHomeShown = false
        private var menuSearchShown = false
        private var menuCouponsShown = false
        private var menuWishlistShown = false
        private var menuAccountShown = false
        /**
         * Starts as HOME and is overwritten by the menu clicks, by accountClickSettings and by the
         * two more-info methods. Events with an ORIGIN parameter read whatever it holds when they
         * are called, so the value depends on the order of earlier calls. For example,
         * menuClickCoupons followed by productBuy reports ORIGIN as COUPONS.
         */
        private var origin: String = "HOME"

        // Maps a sign-in provider id to the name sent with login events
        private fun providerName(provider: String): String = when (provider) {
            "google.com" -> "google"
            "facebook.com" -> "facebook"
            else -> "firebase"
        }

        /**
         * Sends one event to both backends. The name is first written to the debug log. Firebase
         * then receives the params as a Bundle, or null when no map is given. AppsFlyer always
         * receives the same map, which may itself be null.
         */
        private fun trackEvent(eventName: String, params: Map<String, Any>? = null) {
            Logger.debug(eventName)
            if (params != null) {
                val bundle = Bundle()
                // Only String, Long and Double values are copied into the Bundle. A value of any
                // other type, such as an Int or a Boolean, is dropped for Firebase but still
                // reaches AppsFlyer through the unchanged map, which is why callers convert flags
                // and counts to Long before passing them.
                params.entries.forEach { entry ->
                    val value = entry.value
                    if (value is String) { bundle.putString(entry.key, value) }
                    else if (value is Long) { bundle.putLong(entry.key, value) }
                    else if (value is Double) { bundle.putDouble(entry.key, value) }
                }
                firebaseAnalytics.logEvent(eventName, bundle)
            } else {
                firebaseAnalytics.logEvent(eventName, null)
            }
            appsflyer.logEvent(applicationContext, eventName, params)
        }

        override fun wishlistLooksClickHelp() = trackEvent("UX_WISHLIST_LOOKS_CLICK_HELP")

        /**
         * Reports the influencer together with the current origin. Unlike the product more-info
         * methods, it leaves origin unchanged.
         */
        override fun postClickInfluencer(influencer: Influencer) {
            trackEvent("DATA_POST_CLICK_INFLUENCER", mapOf(
                "INFLUENCER_ID" to influencer.id,
                "INFLUENCER_NAME" to influencer.username,
                "ORIGIN" to origin
            ))
        }

        /**
         * Origin is updated on every call, even when the event itself is suppressed because
         * menuSearchShown is already true, so later events still report SEARCH.
         */
        override fun menuClickSearch() {
            if (!menuSearchShown) {
                trackEvent("UX_MENU_CLICK_SEARCH")
                menuSearchShown = true
            }
            origin = "SEARCH"
        }

        override fun postZoomPhoto(postId: Long) = trackEvent("UX_POST_ZOOM_PHOTO", mapOf(
            "POST_ID" to postId
        ))

        override fun notifClickLookReady() = trackEvent("DATA_NOTIF_CLICK_LOOK_READY")

        override fun postLikePopupSeeInsta() = trackEvent("UX_POST_CLICK_LIKE_POPUP_SEE_INSTA", mapOf(
            "ORIGIN" to origin
        ))

        override fun postStyleClick(style: StyleEntity) = trackEvent("UX_POST_STYLE_CLICK", mapOf(
            "STYLE_ID" to style.styleId,
            "STYLE_NAME" to style.label
        ))

        /**
         * ORIGIN is captured before origin is switched to PRODUCT, so this event shows where the
         * user came from, while later events such as productWish or productBuy report PRODUCT.
         * PROMO is 1L when the product has at least one coupon and 0L otherwise, so couponsCount 3
         * gives 1 and couponsCount 0 gives 0. It is a Long so that the Bundle keeps it.
         */
        override fun postClickMoreInfo(product: Product) {
            trackEvent("UX_POST_CLICK_MORE_INFO", mapOf(
                "PRODUCT_ID" to product.id,
                "PRODUCT_NAME" to product.name,
                "VENDOR_NAME" to product.vendorName,
                "PRICE" to product.price,
                "PROMO" to if (product.couponsCount > 0) 1L else 0L,
                "ORIGIN" to origin
            ))
            origin = "PRODUCT"
        }

        /**
         * Sends the same parameters as postClickMoreInfo but leaves origin unchanged, so repeated
         * wishes all report the same origin.
         */
        override fun productWish(product: Product) {
            trackEvent("DATA_PRODUCT_WISH", mapOf(
                "PRODUCT_ID" to product.id,
                "PRODUCT_NAME" to product.name,
                "VENDOR_NAME" to product.vendorName,
                "PRICE" to product.price,
                "PROMO" to if (product.couponsCount > 0) 1L else 0L,
                "ORIGIN" to origin
            ))
        }

        override fun notifClickPayoutAvailable() = trackEvent("DATA_NOTIF_CLICK_PAYOUT_AVAILABLE")

        /**
         * Uses the lowercase key content, unlike the uppercase keys of the other events, and sends
         * the notification title unchanged.
         */
        override fun notifClickMiscellaneous(title: String) = trackEvent("DATA_NOTIF_CLICK_MISCELLANEOUS", mapOf(
            "content" to title
        ))

        override fun instaSharingPostDisplayed() = trackEvent("UX_INSTA_SHARING_POST_DISPLAYED")

        /**
         * Always logs, with no once-only flag, and sets origin to SETTINGS, so a following
         * loginOpen reports that screen.
         */
        override fun accountClickSettings() {
            trackEvent("UX_ACCOUNT_CLICK_SETTINGS")
            origin = "SETTINGS"
        }

        override fun couponCopy(couponId: Long, vendorId: Long, vendorName: String) = trackEvent("DATA_COUPON_COPY", mapOf(
            "COUPON_ID" to couponId,
            "VENDOR_ID" to vendorId,
            "VENDOR_NAME" to vendorName
        ))

        override fun notifDisplayPayoutDone() = trackEvent("UX_NOTIF_DISPLAY_PAYOUT_DONE")

        override fun accountClickHelp() = trackEvent("UX_ACCOUNT_CLICK_HELP")

        override fun notifClickPayoutDone() = trackEvent("DATA_NOTIF_CLICK_PAYOUT_DONE")

        override fun instaSharingPost(instaPostUrl: String, instaProfileId: String) = trackEvent("DATA_INSTA_SHARING_POST", mapOf(
            "INSTA_POST_URL" to instaPostUrl,
            "INSTA_PROFILE_ID" to instaProfileId
        ))

        override fun skipOnboardingSignup() = trackEvent("DATA_SKIP_ONBOARDING_SIGNUP")

        override fun notifDisplayCoupon(couponId: Long, couponVendorName: String, couponDiscount: String) = trackEvent("UX_NOTIF_DISPLAY_COUPON", mapOf(
            "COUPON_ID" to couponId,
            "COUPON_DISCOUNT" to couponDiscount,
            "VENDOR_NAME" to couponVendorName
        ))

        override fun menuClickCoupons() {
            if (!menuCouponsShown) {
                trackEvent("UX_MENU_CLICK_COUPONS")
                menuCouponsShown = true
            }
            origin = "COUPONS"
        }

        /**
         * Mirrors postClickMoreInfo under its own event name, with the same order: origin is
         * captured first and then overwritten.
         */
        override fun postClickMoreInfoButton(product: Product) {
            trackEvent("UX_POST_CLICK_MORE_INFO_BUTTON", mapOf(
                "PRODUCT_ID" to product.id,
                "PRODUCT_NAME" to product.name,
                "VENDOR_NAME" to product.vendorName,
                "PRICE" to product.price,
                "PROMO" to if (product.couponsCount > 0) 1L else 0L,
                "ORIGIN" to origin
            ))
            origin = "PRODUCT"
        }

        /**
         * resetMenuFlags never clears menuHomeShown, so this event is sent at most once for the
         * lifetime of a tracker instance. Origin still returns to HOME on every call.
         */
        override fun menuClickHome() {
            if (!menuHomeShown) {
                trackEvent("UX_MENU_CLICK_HOME")
                menuHomeShown = true
            }
            origin = "HOME"
        }

        override fun settingsClickHelp() = trackEvent("UX_SETTINGS_CLICK_HELP")

        override fun openVendor(vendorId: Long, vendorName: String) {
            trackEvent("DATA_OPEN_VENDOR", mapOf(
                "VENDOR_ID" to vendorId,
                "VENDOR_NAME" to vendorName
            ))
        }

        override fun settingsClickNotifications() = trackEvent("UX_SETTINGS_CLICK_NOTIFICATIONS")

        override fun menuClickAccount() {
            if (!menuAccountShown) {
                trackEvent("UX_MENU_CLICK_ACCOUNT")
                menuAccountShown = true
            }
            origin = "ACCOUNT"
        }

        override fun settingsClickDeleteAccountConfirmation() = trackEvent("UX_SETTINGS_CLICK_DELETE_ACCOUNT_CONFIRMATION")

        override fun settingsClickTerms() = trackEvent("UX_SETTINGS_CLICK_TERMS")

        override fun inviteFillReferer() = trackEvent("UX_INVITE_FILL_REFERER")

        override fun openApp() = trackEvent("DATA_OPEN_APP")

        override fun userInfosUpdated() = trackEvent("UX_USER_INFOS_UPDATED")

        override fun notifClickNewFriend() = trackEvent("DATA_NOTIF_CLICK_NEW_FRIEND")

        override fun accountClickTransactions() = trackEvent("UX_ACCOUNT_CLICK_TRANSACTIONS")

        override fun searchSeeAllInfluencers() = trackEvent("UX_SEARCH_SEE_ALL_INFLUENCERS")

        override fun notifDisplayNewFriend() = trackEvent("UX_NOTIF_DISPLAY_NEW_FRIEND")

        // Logged only once, remembered in the preferences
        override fun postSlideProduct() {
            // The flag lives in the key-value store rather than in a field, so the event is sent
            // once per stored state, not once per instance. isSlideProductSeen reads the same key,
            // so both string literals must stay identical. The flag is written only after
            // trackEvent returns, so if trackEvent throws, the event is attempted again on the
            // next call.
            val seen = preference.getBoolean("XGFFJCUTEHEWVREWTSDVJQJGTGCXDJC", false)
            if (!seen) {
                trackEvent("UX_POST_SLIDE_PRODUCT")
                preference.putBoolean("XGFFJCUTEHEWVREWTSDVJQJGTGCXDJC", true)
            }
        }

        /**
         * currentAction is an Int and is widened with toLong, because trackEvent would otherwise
         * leave it out of the Firebase Bundle. For example, an action of 1 is sent as 1L under
         * LIKE.
         */
        override fun postClickLike(postId: Long, currentAction: Int) = trackEvent("DATA_POST_CLICK_LIKE", mapOf(
            "POST_ID" to postId,
            "LIKE" to currentAction.toLong(),
            "ORIGIN" to origin
        ))

        /**
         * The provider id goes through providerName, so any id other than google.com or
         * facebook.com, such as password, is reported as firebase.
         */
        override fun loginSignup(provider: String) = trackEvent("UX_LOGIN_SIGNUP", mapOf(
            "PROVIDER" to providerName(provider)
        ))

        override fun openAppWithReferer(referrerCode: String) = trackEvent("DATA_OPEN_APP_WITH_REFERER", mapOf(
            "REFERER_CODE" to referrerCode
        ))

        override fun accountClickPayout(status: String) = trackEvent("UX_ACCOUNT_CLICK_PAYOUT", mapOf(
            "STATUS" to status
        ))

        override fun settingsClickLogout() = trackEvent("UX_SETTINGS_CLICK_LOGOUT")

        override fun settingsClickDeleteAccount() = trackEvent("UX_SETTINGS_CLICK_DELETE_ACCOUNT")

        override fun notifDisplayLookReady() = trackEvent("UX_NOTIF_DISPLAY_LOOK_READY")

        override fun notifDisplayTransaction(amount: String, currency: String, vendorName: String) = trackEvent("UX_NOTIF_DISPLAY_TRANSACTION", mapOf(
            "AMOUNT" to amount,
            "CURRENCY" to currency,
            "VENDOR_NAME" to vendorName
        ))

        override fun postClickPhoto(postId: Long) = trackEvent("UX_POST_CLICK_PHOTO", mapOf(
            "POST_ID" to postId,
            "ORIGIN" to origin
        ))

        override fun postClickPhotoButton(postId: Long) = trackEvent("UX_POST_CLICK_PHOTO_BUTTON", mapOf(
            "POST_ID" to postId,
            "ORIGIN" to origin
        ))

        override fun notifDisplayPost(postId: Long) = trackEvent("UX_NOTIF_DISPLAY_POST", mapOf(
            "POST_ID" to postId
        ))

        override fun notifClickPost(postId: Long) = trackEvent("DATA_NOTIF_CLICK_POST", mapOf(
            "POST_ID" to postId
        ))

        /**
         * Each list is flattened into one pipe-separated string so that it fits a single String
         * parameter. For example, influencers [12, 7] becomes 12|7, and an empty list becomes an
         * empty string. The tags list is sent under the key TRENDS.
         */
        override fun search(influencers: List<Long>, tags: List<String>, styles: List<Long>, brands: List<Long>, colors: List<Long>, types: List<Long>, vendors: List<Long>) {
            trackEvent("DATA_SEARCH", mapOf(
                "INFLUENCERS" to influencers.joinToString("|"),
                "TRENDS" to tags.joinToString("|"),
                "STYLES" to styles.joinToString("|"),
                "BRANDS" to brands.joinToString("|"),
                "COLORS" to colors.joinToString("|"),
                "TYPES" to types.joinToString("|"),
                "VENDORS" to vendors.joinToString("|")
            ))
        }

        override fun inviteClickShare() = trackEvent("UX_INVITE_CLICK_SHARE")

        /**
         * Sends no event. It sets the user id in decimal string form in both SDKs, so 42 becomes
         * the string 42, and later events can be tied to that user.
         */
        override fun setUserId(userId: Long) {
            firebaseAnalytics.setUserId(userId.toString())
            AppsFlyerLib.getInstance().setCustomerUserId(userId.toString())
        }

        override fun searchClickMagnify() = trackEvent("UX_SEARCH_CLICK_MAGNIFY")

        override fun settingsClickUserInfos() = trackEvent("UX_SETTINGS_CLICK_USER_INFOS")

        override fun notifClickCoupon(couponId: Long, couponVendorName: String, couponDiscount: String) = trackEvent("DATA_NOTIF_CLICK_COUPON", mapOf(
            "COUPON_ID" to couponId,
            "COUPON_DISCOUNT" to couponDiscount,
            "VENDOR_NAME" to couponVendorName
        ))

        override fun accountClickInvite() {
            trackEvent("UX_ACCOUNT_CLICK_INVITE")
        }

        /**
         * Sets origin to WISHLIST_PRODUCTS, which productWish and productBuy then report until
         * another screen changes it.
         */
        override fun menuClickWishlistProducts() {
            if (!menuWishlistShown) {
                trackEvent("UX_MENU_CLICK_WISHLIST_PRODUCTS")
                menuWishlistShown = true
            }
            origin = "WISHLIST_PRODUCTS"
        }

        override fun settingsClickLogoutConfirmation() = trackEvent("UX_SETTINGS_CLICK_LOGOUT_CONFIRMATION")

        // The home flag is left as it is
        override fun resetMenuFlags() {
            // Clearing these four flags lets the next click on each of those menus be logged
            // again. Origin is not touched, so events keep reporting the last screen.
            menuSearchShown = false
            menuCouponsShown = false
            menuWishlistShown = false
            menuAccountShown = false
        }

        /**
         * Reports the same product fields as productWish. Origin is read but not changed, so right
         * after postClickMoreInfo it reports PRODUCT.
         */
        override fun productBuy(product: Product) {
            trackEvent("DATA_PRODUCT_BUY", mapOf(
                "PRODUCT_ID" to product.id,
                "PRODUCT_NAME" to product.name,
                "VENDOR_NAME" to product.vendorName,
                "PRICE" to product.price,
                "PROMO" to if (product.couponsCount > 0) 1L else 0L,
                "ORIGIN" to origin
            ))
        }

        override fun settingsClickPrivacy() = trackEvent("UX_SETTINGS_CLICK_PRIVACY")

        override fun notifDisplayPayoutAvailable() = trackEvent("UX_NOTIF_DISPLAY_PAYOUT_AVAILABLE")

        override fun wishlistLooksClickAdd() = trackEvent("UX_WISHLIST_LOOKS_CLICK_ADD")

        override fun notifDisplayMiscellaneous(title: String) = trackEvent("UX_NOTIF_DISPLAY_MISCELLANEOUS", mapOf(
            "content" to title
        ))

        override fun loginSignin(provider: String) = trackEvent("UX_LOGIN_SIGNIN", mapOf(
            "PROVIDER" to providerName(provider)
        ))

        /**
         * Returns false until postSlideProduct has stored the flag. It stays true afterwards,
         * since nothing in this class writes false to that key.
         */
        override fun isSlideProductSeen(): Boolean {
            return preference.getBoolean("XGFFJCUTEHEWVREWTSDVJQJGTGCXDJC", false)
        }

        /**
         * ORIGIN records which screen led to the login, read from the shared origin field at the
         * moment of the call.
         */
        override fun loginOpen() {
            trackEvent("UX_LOGIN_OPEN", mapOf(
                "ORIGIN" to origin
            ))
        }
    }
}
