/*
 * Builds explicit Intents for the app's screens and for outside targets, attaches extras under
 * string keys that the receiving activities read, and starts them. Most functions take an
 * Activity, either as receiver or as parameter. openSearch, openWebview and openWebViewCoupon
 * accept any Context and set FLAG_ACTIVITY_NEW_TASK, which Android needs when an activity is
 * started from a non-Activity context. openWebViewCoupon hands intent building to
 * getIntentForWebviewCoupon, so the same intent can be built without being started. None of the
 * launchers waits for a result from the screen it starts.
 */
package co.evvora.stylee

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import co.evvora.data.entities.Brand
import co.evvora.data.entities.Color
import co.evvora.data.entities.HistoryItem
import co.evvora.data.entities.Influencer
import co.evvora.data.entities.Post
import co.evvora.data.entities.Product
import co.evvora.data.entities.StyleEntity
import co.evvora.data.entities.TrendEntity
import co.evvora.data.entities.TypeEntity
import co.evvora.data.entities.Vendor
import co.evvora.stylee.views.friends.FriendsActivity
import co.evvora.stylee.views.influencers.InfluencersActivity
import co.evvora.stylee.views.main.MainActivity
import co.evvora.stylee.views.post_user_products.UserPostProductsActivity
import co.evvora.stylee.views.product.ProductsActivity
import co.evvora.stylee.views.search.SearchActivity
import co.evvora.stylee.views.settings.SettingsActivity
import co.evvora.stylee.views.transactions.TransactionsActivity
import co.evvora.stylee.views.user_infos.UserInfosActivity
import co.evvora.stylee.views.video.VideoActivity
import co.evvora.stylee.views.webview.WebviewActivity
import co.evvora.stylee.views.webview_coupon.WebviewCouponsActivity
import zendesk.support.CustomField
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.guide.ViewArticleActivity
import zendesk.support.request.RequestActivity

fun openInfluencers(activity: Activity) = with(activity) {
    startActivity(Intent(this, InfluencersActivity::class.java))
}

/**
 * The package is pinned so the Instagram app opens the URI. If that app is missing, startActivity
 * throws ActivityNotFoundException and the same URI goes to any ACTION_VIEW handler instead. A
 * null url falls back to the Instagram home page. The fallback call is not guarded.
 */
fun Activity.openInstagram(url: String? = null) {
    val uri = if (url != null) Uri.parse(url) else Uri.parse("https://www.instagram.com/")

    val instagramIntent = Intent(Intent.ACTION_VIEW, uri)
    instagramIntent.setPackage("com.instagram.android")

    try {
        startActivity(instagramIntent)
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}

fun Activity.openInviteFriends() {
    val intent = Intent(this, FriendsActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

/**
 * Copies the data URI of the intent that started this activity, such as an app link, onto the
 * MainActivity intent, so MainActivity receives that URI. When the incoming intent has no data,
 * null is set.
 */
fun openMain(activity: Activity) = with(activity) {
    val appLinkIntent = this.intent
    val appLinkData = appLinkIntent.data

    val intent = Intent(this, MainActivity::class.java)
    intent.data = appLinkData
    startActivity(intent)
}

/**
 * The package is given under the plain "app_package" key and under Settings.EXTRA_APP_PACKAGE,
 * along with the app's uid. This way, settings screens that read either form of extra can identify
 * the app.
 */
fun Activity.openNotificationsSettings() {
    val intent = Intent()
    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
    intent.putExtra("app_package", "co.evvora.stylee")
    intent.putExtra("app_uid", applicationInfo.uid)
    intent.putExtra(Settings.EXTRA_APP_PACKAGE, "co.evvora.stylee")
    startActivity(intent)
}

fun Activity.openPostProducts(post: Post) {
    val intent = Intent(this, UserPostProductsActivity::class.java)
    intent.putExtra("USER_POST", post)
    startActivity(intent)
}

/**
 * The list is copied into an ArrayList because putParcelableArrayListExtra accepts only that type,
 * so Product must be Parcelable. POST_ID is left out entirely when postId is null, and the
 * receiver has to treat a missing key as no post. PRODUCT_ID is always sent, separately from the
 * list.
 */
fun Activity.openProduct(
    postId: Long? = null,
    products: List<Product>,
    productId: Long
) {
    val intent = Intent(this, ProductsActivity::class.java)
    if (postId != null) intent.putExtra("POST_ID", postId)
    intent.putParcelableArrayListExtra("PRODUCTS", ArrayList(products))
    intent.putExtra("PRODUCT_ID", productId)
    startActivity(intent)
}

fun Context.openSearch(
    styleId: Long? = null,
    tag: String? = null,
    colors: List<Color> = emptyList(),
    types: List<TypeEntity> = emptyList(),
    brands: List<Brand> = emptyList(),
    vendors: List<Vendor> = emptyList(),
    styles: List<StyleEntity> = emptyList(),
    trends: List<TrendEntity> = emptyList(),
    influencers: List<Influencer> = emptyList(),
    showMenuOnPosts: Boolean = true
) {
    // Every filter list is sent, as an empty list when it is not set, so SearchActivity finds each
    // SEARCH_* key present. STYLE and TAG are added only when they are non-null.
    val intent = Intent(this, SearchActivity::class.java)

    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    if (styleId != null) {
        intent.putExtra("STYLE", styleId)
    }
    if (tag != null) {
        intent.putExtra("TAG", tag)
    }

    intent.putParcelableArrayListExtra("SEARCH_COLORS", ArrayList(colors))
    intent.putParcelableArrayListExtra("SEARCH_TYPES", ArrayList(types))
    intent.putParcelableArrayListExtra("SEARCH_BRANDS", ArrayList(brands))
    intent.putParcelableArrayListExtra("SEARCH_VENDORS", ArrayList(vendors))
    intent.putParcelableArrayListExtra("SEARCH_STYLES", ArrayList(styles))
    intent.putParcelableArrayListExtra("SEARCH_INFLUENCERS", ArrayList(influencers))
    intent.putParcelableArrayListExtra("SEARCH_TRENDS", ArrayList(trends))
    intent.putExtra("DISPLAY_MENU_ON_POSTS", showMenuOnPosts)

    startActivity(intent)
}

fun Activity.openSettings() {
    val intent = Intent(this, SettingsActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

fun Activity.openTransactions() {
    val intent = Intent(this, TransactionsActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

fun Activity.openUserInfos() {
    val intent = Intent(this, UserInfosActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

/**
 * Wraps the HistoryItem in a Post through Post's constructor. UserPostProductsActivity then gets
 * the same "USER_POST" extra type that openPostProducts sends.
 */
fun openUserPostProducts(activity: Activity, userPost: HistoryItem) = with(activity) {
    val post = Post(userPost)
    val intent = Intent(this, UserPostProductsActivity::class.java)
    intent.putExtra("USER_POST", post)
    startActivity(intent)
}

fun Activity.openVideo(
    videoId: Int,
    videoUrl: String? = null
) {
    val intent = Intent(this, VideoActivity::class.java)
    intent.putExtra("VIDEO", videoId)
    // The extra is put even when videoUrl is null. The key is then present with a null value.
    intent.putExtra("VIDEO_URL", videoUrl)
    startActivity(intent)
}

fun Context.openWebViewCoupon(vendorId: Long, vendorName: String) {
    startActivity(getIntentForWebviewCoupon(vendorId, vendorName))
}

fun Context.openWebview(
    url: String,
    title: String = "",
    description: String = "",
    vendorId: Long = 0L,
    vendorName: String = "",
    couponCount: Int = 0
) {
    // The defaults send empty strings and zeros rather than leaving keys out. For example, a plain
    // call with only a url still carries VENDOR_ID 0 and COUPON_COUNT 0.
    val notifyIntent = Intent(this, WebviewActivity::class.java)
    notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    notifyIntent.putExtra("URL", url)
    notifyIntent.putExtra("TITLE", title)
    notifyIntent.putExtra("DESCRIPTION", description)
    notifyIntent.putExtra("VENDOR_ID", vendorId)
    notifyIntent.putExtra("VENDOR_NAME", vendorName)
    notifyIntent.putExtra("COUPON_COUNT", couponCount)
    startActivity(notifyIntent)
}

/**
 * Returns the intent without starting it, so callers can start it later or use it elsewhere.
 * openWebViewCoupon starts it at once.
 */
fun Context.getIntentForWebviewCoupon(vendorId: Long, vendorName: String): Intent {
    val notifyIntent = Intent(this, WebviewCouponsActivity::class.java)
    notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    notifyIntent.putExtra("VENDOR_ID", vendorId)
    notifyIntent.putExtra("VENDOR_NAME", vendorName)
    return notifyIntent
}

fun Activity.openZendesk(invitationCode: String) {
    // Each CustomField pairs a numeric field id with a value. The values are a device description
    // built from DEVICE, MODEL and MANUFACTURER, a fixed version string, the SDK level, and the
    // current Firebase user's uid, which is an empty string when no user is signed in. The rest
    // are the advertising id from gaidRepository, the passed invitationCode and the app name.
    val requestConfig = RequestActivity.builder()
        .withCustomFields(
            listOf(
                CustomField(
                    360005836839, "${Build.DEVICE} ${Build.MODEL} ${Build.MANUFACTURER}"
                ),
                CustomField(
                    360005836999, "v1.1.0 (20)"
                ),
                CustomField(
                    360005837019, Build.VERSION.SDK_INT.toString()
                ),
                CustomField(
                    360005839119, App.components.firebaseAuthRepository.getCurrentUser()?.uid ?: ""
                ),
                CustomField(
                    360005789120, App.components.gaidRepository.getGaid()
                ),
                CustomField(
                    360005789140, invitationCode
                ),
                CustomField(
                    360011840380, this.getString(R.string.app_name)
                )
            )
        )
        .config()

    // Article pages opened from the help center hide their contact-us button.
    val articleConfig = ViewArticleActivity
        .builder()
        .withContactUsButtonVisible(false)
        .config()

    // Shows only the articles of the given category id. The contact-us button is hidden here too,
    // while the conversations menu stays visible. Requests started from this screen use
    // requestConfig, so they carry the custom fields above.
    HelpCenterActivity.builder()
        .withArticlesForCategoryIds(360002792340)
        .withLabelNames()
        .withContactUsButtonVisible(false)
        .withShowConversationsMenuButton(true)
        .show(this, requestConfig, articleConfig)
}
