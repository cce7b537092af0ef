/*
 * Declares the app-wide dependencies that the rest of the code reads through App.components. The
 * view model factories take repositories, preferences and Remote Config from it, and the resource
 * helpers take the application context. It holds only read-only properties; how and when each
 * value is built lies with whatever implements it.
 */
package co.evvora.stylee.di

import android.content.Context

import app.data.repository.AnalyticsTracker
import app.data.repository.AttributeRepository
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

import co.evvora.data.local.KeyValueStore

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Accessors for the dependencies this component hands out; callers get exactly the declared return
 * type, so changing one changes what every caller receives.
 */
interface AppComponent {
    /**
     * The resource helpers resolve colors, strings, dimensions, fonts and theme attributes against
     * this context, so they use the application theme.
     */
    val applicationContext: Context

    /**
     * Holds the stored invite code, the last seen version code and the time a review flow last
     * finished.
     */
    val globalPreferences: KeyValueStore

    val userPostRepository: UserPostRepository

    val userInfluencerRepository: UserInfluencerRepository

    val appUpdateManager: AppUpdateManager

    val transactionRepository: TransactionRepository

    val gaidRepository: GaidRepository

    val pushTokenRepository: PushTokenRepository

    val initRepository: InitRepository

    val trackingRepository: AnalyticsTracker

    val installReferrerRepository: InstallReferrerRepository

    val postRepository: PostRepository

    val remoteConfig: FirebaseRemoteConfig

    val wishRepository: WishRepository

    val couponRepository: CouponRepository

    val customTabsPackage: String?

    val attributeRepository: AttributeRepository

    val userRepository: UserRepository

    val productRepository: ProductRepository

    val friendRepository: FriendRepository

    val firebaseAuthRepository: FirebaseAuthRepository

}
