/*
 * Builds the single ApiService from an OkHttp client with 15-second connect, read and write
 * timeouts. The client's interceptor adds signed headers to each request, and its authenticator
 * handles 401 responses.
 */
package app.api

import android.content.Context
import app.api.request.TokenRefreshAuthenticator
import app.api.request.setRequestFormatInterceptor
import app.data.repository.FirebaseAuthRepository
import app.data.repository.AuthStore
import co.evvora.data.local.KeyValueStore
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ApiServiceProvider(
    applicationContext: Context,
    authStore: AuthStore,
    firebaseAuthRepository: FirebaseAuthRepository,
    globalPreferences: KeyValueStore,
    baseUrl: String,
    apiToken: String,
    platform: String,
    versionCode: String
) {

    /**
     * Assigned once in init; callers share this instance and the client it was built with.
     */
    val apiService: ApiService

    init {
        // The interceptor runs before the request reaches the network, and the authenticator only
        // after a 401 comes back, so any retry it builds already carries the interceptor's
        // headers.
        val okHttpClient = OkHttpClient.Builder()
                .apply { setRequestFormatInterceptor(applicationContext, authStore, globalPreferences, apiToken, platform, versionCode) }
                .authenticator(TokenRefreshAuthenticator(authStore, firebaseAuthRepository, baseUrl))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build()

        apiService = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(MoshiConverterFactory.create())
                .client(okHttpClient)
                .build()
                .create(ApiService::class.java)
    }

}
