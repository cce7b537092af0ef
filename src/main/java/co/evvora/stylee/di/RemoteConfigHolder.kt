/*
 * Declares the Custom Tabs lookup constants and returns the FirebaseRemoteConfig singleton after
 * applying a fetch interval and XML defaults to it.
 */
package co.evvora.stylee.di

import co.evvora.stylee.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * Compared against in customTabsServicePackage.
 */
const val CHROME_PACKAGE = "com.android.chrome"

/**
 * The intent action that Custom Tabs services declare, matched in customTabsServicePackage.
 */
const val ACTION_CUSTOM_TABS_CONNECTION =
    "android.support.customtabs.action.CustomTabsService"

object RemoteConfigHolder {

    operator fun invoke(): FirebaseRemoteConfig {

        return FirebaseRemoteConfig.getInstance()

            .apply {

                val configSettings = FirebaseRemoteConfigSettings.Builder().run {

                    // Requires at least 3600 seconds, one hour, between fetches.
                    setMinimumFetchIntervalInSeconds(3600L)

                    build()

                }

                // Neither async call is awaited, so the instance is returned before either setting
                // is certain to have taken effect.
                setConfigSettingsAsync(configSettings)

                setDefaultsAsync(R.xml.remote_config_defaults)

            }

    }

}
