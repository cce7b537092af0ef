package app.api

import android.content.Context
import app.api.request.TokenRefreshAuthenticator
import app.api.request.setRequestFormatInterceptor
import app.data.repository.FirebaseAuthRepository
import app.data.source.repository.UserPrefRepository
import co.evvora.data.local.KeyValueStore
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class ApiServiceProvider(
    applicationContext: Context,
    userPrefRepository: UserPrefRepository,
    firebaseAuthRepository: FirebaseAuthRepository,
    globalPreferences: KeyValueStore,
    baseUrl: String,
    apiToken: String,
    platform: String,
    versionCode: String
) {

    val apiService: ApiService

    init {
        // setRequestFormatInterceptor runs inside apply, so the offline check, signed headers and
        // pagination wrapping cover every call.
        val okHttpClient = OkHttpClient.Builder()
                .apply { setRequestFormatInterceptor(applicationContext, userPrefRepository, globalPreferences, apiToken, platform, versionCode) }
                .c(TokenRefreshAuthenticator(userPrefRepository, firebaseAuthRepository, baseUrl))
                .g(15, TimeUnit.SECONDS)
                .j(15, TimeUnit.SECONDS)
                .l(15, TimeUnit.SECONDS)
                .build()

        // apiService is built once here, and every call through it uses okHttpClient above.
        apiService = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.y.b.a.f())
                .client(okHttpClient)
                .build()
                .create(ApiService::class.java)
    }

}
