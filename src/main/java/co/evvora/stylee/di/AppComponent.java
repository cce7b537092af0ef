package co.evvora.stylee.di;

import android.content.Context;

import app.data.repository.AnalyticsTracker;
import app.data.repository.AttributeRepository;
import app.data.repository.CouponRepository;
import app.data.repository.FirebaseAuthRepository;
import app.data.repository.FriendRepository;
import app.data.repository.GaidRepository;
import app.data.repository.InitRepository;
import app.data.repository.InstallReferrerRepository;
import app.data.repository.PostRepository;
import app.data.repository.ProductRepository;
import app.data.repository.PushTokenRepository;
import app.data.repository.TransactionRepository;
import app.data.repository.UserInfluencerRepository;
import app.data.repository.UserPostRepository;
import app.data.repository.UserRepository;
import app.data.repository.WishRepository;
import com.google.android.play.core.appupdate.AppUpdateManager;

import co.evvora.data.local.KeyValueStore;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Accessors for the dependencies this component hands out; callers get exactly the declared return
 * type, so changing one changes what every caller receives.
 */
public interface AppComponent {
    Context getApplicationContext();

    KeyValueStore getGlobalPreferences();

    UserPostRepository getUserPostRepository();

    UserInfluencerRepository getUserInfluencerRepository();

    AppUpdateManager getAppUpdateManager();

    TransactionRepository getTransactionRepository();

    GaidRepository getGaidRepository();

    PushTokenRepository getPushTokenRepository();

    InitRepository getInitRepository();

    AnalyticsTracker getTrackingRepository();

    InstallReferrerRepository getInstallReferrerRepository();

    PostRepository getPostRepository();

    FirebaseRemoteConfig getRemoteConfig();

    WishRepository getWishRepository();

    CouponRepository getCouponRepository();

    /**
     * The only accessor returning a plain String, so it is told apart by its method alone.
     */
    String getCustomTabsPackage();

    AttributeRepository getAttributeRepository();

    UserRepository getUserRepository();

    ProductRepository getProductRepository();

    FriendRepository getFriendRepository();

    FirebaseAuthRepository getFirebaseAuthRepository();

}
