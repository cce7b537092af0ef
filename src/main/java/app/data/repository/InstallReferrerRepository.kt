package app.data.repository

import co.evvora.data.local.KeyValueStore
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

interface InstallReferrerRepository {

    fun fetchInstallReferrer()

    class Impl(
        private val globalPreferences: KeyValueStore,
        private val referrerClient: InstallReferrerClient
    ) : InstallReferrerRepository {

        private fun storeReferrer(referrerUrl: String?) {
            if(referrerUrl != null) {
                // Keeps the first parameter's value: "utm_source=abc&x=y" gives "abc". With no
                // "=" the result is empty and nothing is stored.
                val param = referrerUrl.substringAfter("=", "").substringBefore("&")
                if(param.isNotEmpty()) {
                    globalPreferences.put("WKLUFSWFSMWZWQMGLLABRYRTCUSNHBFZ", param)
                }
            }
        }

        override fun fetchInstallReferrer() {
            // A connection is started only while the stored flag is false (no answer stored yet);
            // an absent flag reads as false.
            val isCheckReferrer = globalPreferences.getBoolean("MJTLWPEZVRMRSRVPVZVNZMSNANQMUCKK", false)
            if(!isCheckReferrer) {
                referrerClient.startConnection(object : InstallReferrerStateListener {

                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        when (responseCode) {
                            InstallReferrerClient.InstallReferrerResponse.OK -> {
                                // Connection established
                                val response = referrerClient.installReferrer
                                storeReferrer(response.installReferrer)
                                // Only OK and FEATURE_NOT_SUPPORTED set the flag; other response
                                // codes leave it unchanged.
                                globalPreferences.putBoolean("MJTLWPEZVRMRSRVPVZVNZMSNANQMUCKK", true)
                            }
                            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                                // API not available on the current Play Store app
                                globalPreferences.putBoolean("MJTLWPEZVRMRSRVPVZVNZMSNANQMUCKK", true)
                            }
                        }
                        // Runs for every response code, including unhandled ones.
                        referrerClient.endConnection()
                    }

                    // A disconnect is ignored and no reconnection is attempted.
                    override fun onInstallReferrerServiceDisconnected() {
                    }
                })
            }
        }
    }
}
