/*
 * Sets up the application process: it builds the dependency graph, starts install attribution in
 * the prod flavor only, and reports foreground and background transitions to tracking. onCreate
 * must assign components before initAppsFlyer and before registering the lifecycle observer,
 * because the attribution callbacks and the ON_START and ON_STOP handlers all read it. Any
 * attribution callback carrying the af_referrer_customer_id key passes that value to
 * saveReferrerCode. That method triggers an install-referrer fetch and, for a non-blank code,
 * records it with tracking and in global preferences.
 */
package co.evvora.stylee

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import co.evvora.data.helpers.logInfo
import co.evvora.stylee.di.AppComponent
import co.evvora.stylee.di.DefaultAppGraph

class App : Application(), LifecycleObserver {

    companion object {
        /**
         * Set once in onCreate, and only this class can assign it; a read before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var components: AppComponent
            private set
    }

        private fun initAppsFlyer() {
            // Other flavors skip init and start entirely, so they get no conversion callbacks and
            // never save a referrer code.
            if(BuildConfig.FLAVOR == "prod") {
                val conversionListener: AppsFlyerConversionListener =
                    object : AppsFlyerConversionListener {
                        override fun onConversionDataSuccess(conversionData: Map<String, Any?>?) {
                            if (conversionData != null) {
                                // Every pair is logged; when the referrer key appears,
                                // value?.toString() keeps a null value as null rather than the
                                // text "null", so saveReferrerCode's blank check drops it.
                                for ((key, value) in conversionData) {
                                    logInfo("APPSFLYER - conversion_attribute:  $key = $value")
                                    if (key == "af_referrer_customer_id") saveReferrerCode(
                                        value?.toString()
                                    )
                                }
                            }
                        }

                        override fun onConversionDataFail(errorMessage: String?) {
                            logInfo("APPSFLYER - error onAttributionFailure :  $errorMessage")
                        }

                        // Handles app-open attribution exactly like conversion data, so a referrer
                        // key arriving through either path reaches saveReferrerCode.
                        override fun onAppOpenAttribution(conversionData: Map<String, String?>?) {
                            if (conversionData != null) {
                                for ((key, value) in conversionData) {
                                    logInfo("APPSFLYER - onAppOpen_attribute: $key = $value")
                                    if (key == "af_referrer_customer_id") saveReferrerCode(
                                        value?.toString()
                                    )
                                }
                            }
                        }

                        override fun onAttributionFailure(errorMessage: String?) {
                            logInfo("APPSFLYER - error onAttributionFailure :  $errorMessage")
                        }
                    }
                // The conversion listener is attached by init, ahead of start, so attribution
                // results delivered after start have a listener to receive them.
                AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, this)
                AppsFlyerLib.getInstance().start(this)
                AppsFlyerLib.getInstance().setDebugLog(false)
                AppsFlyerLib.getInstance().setAppInviteOneLink("YOUR_ONELINK_ID")
            }
        }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed right after super.attachBaseContext so secondary dex files are loadable before
        // onCreate runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        components = DefaultAppGraph(this)
        initAppsFlyer()
        // Observes the whole process, so ON_START fires when the first activity starts and ON_STOP
        // fires, after a short delay, once the last activity stops.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Runs on every return to the foreground, not just the first launch, so openApp is called once
     * per foreground entry.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        components.trackingRepository.openApp()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        components.trackingRepository.resetMenuFlags()
    }

    /**
     * The install-referrer capture runs even for a null or blank code. Only a non-blank code
     * reaches the tracker and is persisted.
     */
    private fun saveReferrerCode(referrerCode:String?){
        logInfo("save referrer code $referrerCode")
        components.installReferrerRepository.fetchInstallReferrer()
        if(!referrerCode.isNullOrBlank()) {
            components.trackingRepository.openAppWithReferer(referrerCode)
            // Stored as plain text in global preferences under a fixed key, overwriting any code
            // saved earlier.
            components.globalPreferences.put("WKLUFSWFSMWZWQMGLLABRYRTCUSNHBFZ", referrerCode)
        }
    }
}
