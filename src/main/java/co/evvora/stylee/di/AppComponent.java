package co.evvora.stylee.di;

import android.content.Context;

import app.data.repository.AnalyticsTracker;
import app.data.repository.AttributeRepository;
import app.data.repository.CouponRepository;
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
import app.tracking.Tracker;

import co.evvora.data.local.KeyValueStore;

import com.google.firebase.remoteconfig.g_2;

/**
 * Accessors for the dependencies this component hands out; callers get exactly the declared return
 * type, so changing one changes what every caller receives.
 */
public interface AppComponent {
    Context getContext();

    KeyValueStore getLocalRepository();

    UserPostRepository getApiService();

    UserInfluencerRepository getNetworkClient();

    Tracker getTracker();

    TransactionRepository getBillingClient();

    GaidRepository getSessionStore();

    PushTokenRepository getScheduler();

    InitRepository getSettingsStore();

    AnalyticsTracker getImageLoader();

    InstallReferrerRepository getDeviceInfo();

    PostRepository getLogger();

    g_2 getRemoteConfig();

    WishRepository getUserProfile();

    CouponRepository getAnalytics();

    /**
     * The only accessor returning a plain String, so it is told apart by its method alone.
     */
    String getApiKey();

    AttributeRepository getCompositeSubscription();

    UserRepository getPreferences();

    ProductRepository getNavigator();

    FriendRepository getConfigValues();

}
