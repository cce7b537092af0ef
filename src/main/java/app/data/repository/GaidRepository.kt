/*
 * Works out an identifier for this device and stores it in the global KeyValueStore, where getGaid
 * reads it back synchronously. refreshGaid prefers the advertising ID. It falls back to a random
 * UUID kept in the ADS_SDK shared preferences when ad tracking is limited, when the info is null,
 * or when the lookup throws. Once that UUID exists it is reused, so the fallback value stays
 * stable between runs.
 */
package app.data.repository

import android.content.Context
import co.evvora.data.local.KeyValueStore
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface GaidRepository {
    fun getGaid(): String
    suspend fun refreshGaid()

    class GaidRepositoryImpl(
        private val applicationContext: Context,
        private val globalPreferences: KeyValueStore
    ) : GaidRepository {

        override fun getGaid(): String = globalPreferences.getString("XGFFJUSGSMHKUJDEPJINJDEAHSQC", "")

        // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
        // later call returns the same id.
        private fun getOrCreateDeviceId(context: Context): String {
            val sharedPreferences = context.getSharedPreferences("ADS_SDK", Context.MODE_PRIVATE)
            var deviceId = sharedPreferences.getString("DEVICE_ID", null)

            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString()
                sharedPreferences.edit().putString("DEVICE_ID", deviceId).apply()
            }

            return deviceId
        }

        override suspend fun refreshGaid() {
            var deviceId: String
            try {
                val advertisingIdInfo =
                    withContext(Dispatchers.IO) {
                        // This lookup blocks, so it runs on IO. Any exception it throws lands in
                        // the catch below.
                        AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
                    }
                if (advertisingIdInfo != null) {
                    deviceId =
                        if (advertisingIdInfo.isLimitAdTrackingEnabled()) {
                            getOrCreateDeviceId(applicationContext)
                        } else {
                            advertisingIdInfo.getId()
                        }
                } else {
                    deviceId = getOrCreateDeviceId(applicationContext)
                }
            } catch (e: Exception) {
                // Fall back to the stored or newly generated device id
                deviceId = getOrCreateDeviceId(applicationContext)
            }

            // Written on every path, replacing any earlier value.
            globalPreferences.put("XGFFJUSGSMHKUJDEPJINJDEAHSQC", deviceId)
        }
    }

}
