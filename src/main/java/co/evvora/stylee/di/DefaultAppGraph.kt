/*
 * Builds the app's dependency graph behind AppComponent, creating each repository, store and
 * client lazily on first read and then handing back that same instance. Kotlin's default lazy is
 * synchronized, so concurrent first reads still build each value once. Reading one member builds
 * its dependencies first: initRepository pulls in five repositories, and userRepository pulls in
 * several more. Most remote repositories share apiClient, and the local ones share one Room
 * database and the globalPreferences store. Only keys is created eagerly, when the graph is
 * constructed.
 */
package co.evvora.stylee.di

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room

import co.evvora.data.local.CacheHolder
import co.evvora.data.local.Db
import co.evvora.data.local.KeyValueStore
import co.evvora.stylee.ConfigKey
import co.evvora.stylee.KeyProvider
import co.evvora.stylee.KeysImpl

import com.android.installreferrer.api.InstallReferrerClient
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import app.broadcast.BroadcastListener
import app.api.ApiService
import app.api.ApiServiceProvider
import app.data.repository.AnalyticsTracker
import app.data.repository.AttributeRepository
import app.data.repository.AuthStore
import app.data.repository.CouponRepository
import app.data.repository.FirebaseAuthRepository
import app.data.repository.FriendRepository
import app.data.repository.GaidRepository
import app.data.repository.InitRepository
import app.data.repository.InstallReferrerRepository
import app.data.repository.PostRepository
import app.data.repository.ProductRepository
import app.data.repository.PushTokenRepository
import app.data.repository.TransactionRepository
import app.data.repository.UserInfluencerRepository
import app.data.repository.UserPostRepository
import app.data.repository.UserRepository
import app.data.repository.WishRepository

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

class DefaultAppGraph(private val appContext: Context) : AppComponent {

    /**
     * Hands back the constructor's context on every read, with no wrapping or caching.
     */
    override val applicationContext: Context get() = appContext

    /**
     * Created as soon as the graph is, because apiClient reads the API host and key from it when
     * it is first built.
     */
    val keys: KeyProvider = KeysImpl()

    /**
     * Needs authRepository, firebaseAuthRepository and globalPreferences, so the first request
     * builds the auth stores too. None of them read apiClient back.
     */
    val apiClient: ApiService by lazy {
        // Only the provider's apiService is kept by the lazy; the provider object itself is
        // dropped once the service has been read.
        ApiServiceProvider(
            appContext,
            authRepository,
            firebaseAuthRepository,
            globalPreferences,
            keys.getValue(ConfigKey.API_HOST),
            keys.getValue(ConfigKey.API_KEY),
            "android",
            "20"
        ).apiService
    }

    /**
     * Uses a different store name from globalPreferences, so auth data is kept apart from the
     * general store.
     */
    val authLocalStore: KeyValueStore by lazy {
        KeyValueStore.SharedPrefsStore(appContext, "WJBFMUZUNYYPZLULUKYPATEMCBPNLFLQ")
    }

    override val globalPreferences: KeyValueStore by lazy {
        // Shared by apiClient, the tracker and the gaid, install referrer, post, push token and
        // wish repositories, so all of them read and write one preferences store.
        KeyValueStore.SharedPrefsStore(appContext, "WJBFMUZUNYYPZGJBVHKDEZLMCBPNLFLQ")
    }

    /**
     * The fetch interval and defaults from RemoteConfigHolder are applied when this property is
     * first read.
     */
    override val remoteConfig: FirebaseRemoteConfig by lazy { RemoteConfigHolder() }

    override val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(appContext) }

    private val broadcaster: BroadcastListener by lazy {
        // Wraps the process-wide LocalBroadcastManager instance for this context.
        BroadcastListener(LocalBroadcastManager.getInstance(appContext))
    }

    val database: Db by lazy {
        val builder = Room.databaseBuilder(appContext, Db::class.java, "AWTZVLCNWZWZSMUEKFSMVCYDNBBQBKAF")
        // When the schema version changes and no migration is given, Room drops and recreates the
        // tables, so locally cached rows are lost instead of the app failing to open the database.
        builder.fallbackToDestructiveMigration()
        builder.build()
    }

    /**
     * Keeps the getter's first result, null included, so a browser installed later isn't seen
     * until a new graph is built.
     */
    override val customTabsPackage: String? by lazy { customTabsServicePackage }

    /**
     * Each LocalStoreHolder() call makes a new CacheHolder, and the lazy keeps the first one.
     */
    private val cacheHolder: CacheHolder by lazy { LocalStoreHolder() }

    /**
     * Reading this builds gaid, attribute, user, coupon and push token repositories, and through
     * userRepository the auth, tracking, wish, post and user post ones as well.
     */
    override val initRepository: InitRepository by lazy {
        InitRepository.Impl(
            gaidRepository,
            attributeRepository,
            userRepository,
            couponRepository,
            pushTokenRepository
        )
    }

    override val productRepository: ProductRepository by lazy {
        // productRepository, couponRepository, postRepository, wishRepository and
        // userPostRepository each take couponDao from the same database.
        ProductRepository.Impl(
            apiClient,
            database.couponDao()
        )
    }

    override val couponRepository: CouponRepository by lazy {
        CouponRepository.CouponRepositoryImpl(
            apiClient,
            vendorDao = database.vendorDao(),
            couponDao = database.couponDao()
        )
    }

    override val firebaseAuthRepository: FirebaseAuthRepository by lazy {
        // Built on top of authRepository, so it relies on the auth store rather than on
        // globalPreferences.
        FirebaseAuthRepository.FirebaseAuthRepositoryImpl(authRepository)
    }

    override val transactionRepository: TransactionRepository by lazy {
        TransactionRepository.Impl(
            apiService = apiClient
        )
    }

    override val gaidRepository: GaidRepository by lazy {
        GaidRepository.GaidRepositoryImpl(appContext, globalPreferences)
    }

    override val installReferrerRepository: InstallReferrerRepository by lazy {
        // The referrer client is only built here, and no connection to it is started in this
        // graph.
        InstallReferrerRepository.Impl(
            globalPreferences = globalPreferences,
            referrerClient = InstallReferrerClient.newBuilder(appContext).build()
        )
    }

    override val postRepository: PostRepository by lazy {
        PostRepository.Impl(
            apiClient,
            authRepository,
            database.postLikeDao(),
            database.couponDao(),
            globalPreferences
        )
    }

    override val pushTokenRepository: PushTokenRepository by lazy {
        PushTokenRepository.Impl(
            apiService = apiClient,
            globalPreferences = globalPreferences
        )
    }

    override val attributeRepository: AttributeRepository by lazy {
        AttributeRepository.Impl(
            apiClient,
            database.styleDao(),
            database.colorDao(),
            database.categoryDao(),
            database.typeDao(),
            database.brandDao(),
            database.vendorDao(),
            database.trendDao(),
            database.influencerDao()
        )
    }

    override val wishRepository: WishRepository by lazy {
        WishRepository.Impl(
            apiClient,
            database.wishDao(),
            database.couponDao(),
            globalPreferences
        )
    }

    override val trackingRepository: AnalyticsTracker by lazy {
        // Takes the process-wide FirebaseAnalytics and AppsFlyerLib instances rather than creating
        // its own.
        AnalyticsTracker.FirebaseTracker(
            FirebaseAnalytics.getInstance(appContext),
            globalPreferences,
            AppsFlyerLib.getInstance(),
            appContext
        )
    }

    override val friendRepository: FriendRepository by lazy {
        FriendRepository.FriendRepositoryImpl(
            apiService = apiClient
        )
    }

    val authRepository: AuthStore by lazy {
        // Backed by authLocalStore, so clearing globalPreferences leaves the stored auth data in
        // place.
        AuthStore.PreferencesAuthStore(authLocalStore)
    }

    /**
     * Also builds trackingRepository, wishRepository, postRepository and userPostRepository as a
     * side effect of its first access.
     */
    override val userRepository: UserRepository by lazy {
        // None of these dependencies reads userRepository back, so the chain of lazy initializers
        // ends instead of re-entering this one.
        UserRepository.Impl(
            apiClient,
            database.userDao(),
            authRepository,
            firebaseAuthRepository,
            trackingRepository,
            wishRepository,
            postRepository,
            userPostRepository
        )
    }

    override val userPostRepository: UserPostRepository by lazy {
        UserPostRepository.UserPostRepositoryImpl(
            apiService = apiClient,
            userPostDao = database.historyDao(),
            userPostProductDao = database.userPostProductDao(),
            couponDao = database.couponDao()
        )
    }

    override val userInfluencerRepository: UserInfluencerRepository by lazy {
        UserInfluencerRepository.Impl(
            apiService = apiClient,
            userInfluencerDao = database.userInfluencerDao(),
            influencerDao = database.influencerDao()
        )
    }

    /**
     * Has no caching of its own and queries the PackageManager on every read. customTabsPackage keeps the
     * first result.
     */
    private val customTabsServicePackage: String?
        get() {
            val customTabInfos = ArrayList<ResolveInfo>()
            val packageManager: PackageManager = appContext.packageManager
            // Get default VIEW intent handler.
            val activityIntent = Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("http", "", null))
            val resolvedActivityList =
                packageManager.queryIntentActivities(activityIntent, 0)
            // Each browsable http handler counts only if its package also exposes a Custom Tabs
            // service.
            for (info in resolvedActivityList) {
                val serviceIntent = Intent()
                serviceIntent.action = ACTION_CUSTOM_TABS_CONNECTION
                serviceIntent.setPackage(info.activityInfo.packageName)
                // A null result means that package declares no service for
                // ACTION_CUSTOM_TABS_CONNECTION.
                if (packageManager.resolveService(serviceIntent, 0) != null) {
                    // The result is unused: every Custom Tabs provider is kept.
                    info.activityInfo.packageName == CHROME_PACKAGE
                    customTabInfos.add(info)
                }
            }
            // Takes the first non-empty package in query order: if handlers A, B and C are found
            // and only B and C have the service, the result is B, and it is null when none
            // qualifies.
            return customTabInfos
                .map { it.activityInfo.packageName ?: "" }
                .firstOrNull { it.isNotEmpty() }
        }
}
