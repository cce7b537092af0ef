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

import g.b.a.f.a.a.c

/**
 * Every dependency except keys is lazy, built on first access and then reused for the life of this
 * graph. A cycle between these lazy properties would recurse without end, so a new dependency must
 * not lead back to the property that needs it.
 */
class DefaultAppGraph(private val appContext: Context) : AppComponent {

    override val context: Context get() = appContext

    /**
     * Built eagerly with the graph, because apiClient reads the host and key from it.
     */
    val keys: KeyProvider = KeysImpl()

    /**
     * Needs authRepository, firebaseAuth and localRepository, so the first request builds the auth
     * stores too. None of them read apiClient back.
     */
    val apiClient: ApiService by lazy {
        ApiServiceProvider(
            appContext,
            authRepository,
            firebaseAuth,
            localRepository,
            keys.getKey(ConfigKey.API_HOST),
            keys.getKey(ConfigKey.API_KEY),
            "android",
            20.toString()
        ).create()
    }

    /**
     * Uses a different store name from localRepository, so auth data is kept apart from the
     * general store.
     */
    val authLocalStore: KeyValueStore by lazy {
        KeyValueStore.Impl(appContext, "WJBFMUZUNYYPZLULUKYPATEMCBPNLFLQ")
    }

    override val localRepository: KeyValueStore by lazy {
        KeyValueStore.Impl(appContext, "WJBFMUZUNYYPZGJBVHKDEZLMCBPNLFLQ")
    }

    /**
     * Shares the process-wide Firebase instance. See RemoteConfigHolder.
     */
    override val remoteConfig: FirebaseRemoteConfig by lazy { RemoteConfigHolder() }

    override val tracker: g.b.a.f.a.a.b by lazy { c.a(appContext) }

    private val broadcaster: BroadcastListener by lazy {
        BroadcastListener(LocalBroadcastManager.getInstance(appContext))
    }

    /**
     * One Db instance per graph. Every repository below takes its DAOs from it.
     */
    val database: Db by lazy {
        val builder = Room.databaseBuilder(appContext, Db::class.java, "AWTZVLCNWZWZSMUEKFSMVCYDNBBQBKAF")
        builder.b()
        builder.build()
    }

    /**
     * Runs the package lookup once. Null when no Custom Tabs provider is found.
     */
    override val apiKey: String? by lazy { customTab2ServicePackage }

    private val cacheHolder: CacheHolder by lazy { LocalStoreHolder() }

    /**
     * Its first access builds most of the graph, including apiClient and the database, through the
     * repositories it takes.
     */
    override val initRepository: InitRepository by lazy {
        InitRepository.Impl(
            gaidRepository,
            productRepository,
            preferences,
            analytics,
            scheduler
        )
    }

    override val productRepository: ProductRepository by lazy {
        ProductRepository.Impl(
            apiClient,
            database.categoryDao(),
            database.brandDao(),
            database.colorDao(),
            database.sizeDao(),
            database.attributeDao(),
            database.offerDao(),
            database.styleDao(),
            database.postDao()
        )
    }

    override val analytics: CouponRepository by lazy {
        CouponRepository.CouponRepositoryImpl(
            apiClient,
            offerDAO = database.offerDao(),
            cacheDAO = database.cacheDao()
        )
    }

    val firebaseAuth: FirebaseAuthRepository by lazy {
        FirebaseAuthRepository.Impl(authRepository)
    }

    override val billingClient: TransactionRepository by lazy {
        TransactionRepository.Impl(
            apiService = apiClient
        )
    }

    override val gaidRepository: GaidRepository by lazy {
        GaidRepository.Impl(appContext, localRepository)
    }

    override val deviceInfo: InstallReferrerRepository by lazy {
        InstallReferrerRepository.Impl(
            sharedPreference = localRepository,
            referrerClient = InstallReferrerClient.newBuilder(appContext).build()
        )
    }

    override val logger: PostRepository by lazy {
        PostRepository.Impl(
            apiClient,
            authRepository,
            database.orderDetailsDao(),
            database.cacheDao(),
            localRepository
        )
    }

    override val scheduler: PushTokenRepository by lazy {
        PushTokenRepository.Impl(
            apiService = apiClient,
            logger = localRepository
        )
    }

    override val attributeRepository: AttributeRepository by lazy {
        AttributeRepository.Impl(apiClient, database.cacheDao())
    }

    override val userProfile: WishRepository by lazy {
        WishRepository.Impl(
            apiClient,
            database.wishDao(),
            database.cacheDao(),
            localRepository
        )
    }

    override val imageLoader: AnalyticsTracker by lazy {
        AnalyticsTracker.FirebaseTracker(
            tracker = FirebaseAnalytics.getInstance(appContext),
            apiService = localRepository,
            logger = AppsFlyerLib.getInstance(),
            context = appContext
        )
    }

    override val configValues: FriendRepository by lazy {
        FriendRepository.FriendRepositoryImpl(
            apiService = apiClient
        )
    }

    val authRepository: AuthStore by lazy {
        AuthStore.Impl(authLocalStore)
    }

    /**
     * Also builds imageLoader, userProfile, logger and apiService as a side effect of its first
     * access.
     */
    override val preferences: UserRepository by lazy {
        UserRepository.Impl(
            apiClient,
            database.schedulingInfoDao(),
            authRepository,
            firebaseAuth,
            imageLoader,
            userProfile,
            logger,
            apiService
        )
    }

    override val apiService: UserPostRepository by lazy {
        UserPostRepository.UserPostRepositoryImpl(
            apiService = apiClient,
            feedDAO = database.feedDao(),
            productsDAO = database.productDao(),
            cacheDAO = database.cacheDao()
        )
    }

    override val networkClient: UserInfluencerRepository by lazy {
        UserInfluencerRepository.Impl(
            notificationApi = apiClient,
            dao = database.influencerDao(),
            postDao = database.postDao()
        )
    }

    /**
     * Has no caching of its own and queries the PackageManager on every read. apiKey keeps the
     * first result.
     */
    private val customTab2ServicePackage: String?
        get() {
            val customTabInfos = ArrayList<ResolveInfo>()
            val packageManager: PackageManager = appContext.packageManager
            // Get default VIEW intent handler.
            val activityIntent = Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("http", "", null))
            // Lists the activities that can open a browsable http link, in the order the
            // PackageManager returns them.
            val resolvedActivityList =
                packageManager.queryIntentActivities(activityIntent, 0)
            for (info in resolvedActivityList) {
                val serviceIntent = Intent()
                serviceIntent.action = ACTION_CUSTOM_TABS_CONNECTION
                serviceIntent.setPackage(info.activityInfo.packageName)
                // Keeps only packages that also expose a service for the Custom Tabs connection
                // action.
                if (packageManager.resolveService(serviceIntent, 0) != null) {
                    // The result is unused: every Custom Tabs provider is kept.
                    info.activityInfo.packageName == CHROME_PACKAGE
                    customTabInfos.add(info)
                }
            }
            // A null or empty package name is skipped. The first remaining one wins, or null if
            // none remain.
            return customTabInfos
                .map { it.activityInfo.packageName ?: "" }
                .firstOrNull { it.isNotEmpty() }
        }
}
