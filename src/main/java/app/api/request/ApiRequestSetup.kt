/*
 * Adds an application interceptor that fails fast when the device is offline. Otherwise it stamps
 * each request with version, platform, gaid, locale, token, retry count and an HMAC over the
 * request, then reshapes paginated responses. The RETRY_COUNT of 0 set here is what
 * TokenRefreshAuthenticator reads to allow one token retry.
 */
package app.api.request

import android.content.Context
import app.data.repository.AuthStore
import co.evvora.data.helpers.isConnected
import co.evvora.data.local.KeyValueStore
import java.io.IOException
import java.net.HttpURLConnection.HTTP_PARTIAL
import java.util.Locale
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * A missing provider token becomes an empty ACCESS-TOKEN value rather than an absent header.
 */
private fun buildHeaders(authStore: AuthStore, gaid: String): ApiServiceHeaders {
    return ApiServiceHeaders(
            platform = "android",
            gaid = gaid,
            locale = Locale.getDefault().toString(),
            accessToken = authStore.getProviderToken() ?: ""
    )
}

internal fun OkHttpClient.Builder.setRequestFormatInterceptor(applicationContext: Context,
                                                              authStore: AuthStore,
                                                              globalPreferences: KeyValueStore,
                                                              apiToken: String,
                                                              platform: String,
                                                              versionCode: String) {
    addInterceptor { chain ->
        if (!applicationContext.isConnected()) {
            // Thrown before proceeding, so no request is sent and the suspend call fails with this
            // IOException.
            throw IOException()
        }
        // A missing stored value gives an empty gaid, which is still sent and signed.
        val gaid = globalPreferences.getString("XGFFJUSGSMHKUJDEPJINJDEAHSQC", "")
        val headers = buildHeaders(authStore, gaid)
        with(
                chain.request().newBuilder()
        ) {
            addHeader("VERSION", versionCode)
            addHeader("PLATFORM", headers.platform)
            addHeader("GAID", headers.gaid)
            // Signs chain.request(), the request before these headers are added, so the signature
            // covers URL, query and body but none of the headers set here.
            addHeader("HMAC", RequestSigner.buildSignature(chain.request(), headers, apiToken, platform))
            addHeader("LOCALE", headers.locale)
            addHeader("ACCESS-TOKEN", headers.accessToken)
            addHeader("RETRY_COUNT", "0")
            chain.proceed(build())
        }.let { response ->
            // Paginated calls get their body wrapped with a "more" flag taken from a 206 status
            if (response.request().header("pagination") == "true") {
                // For example, a 206 with body [1,2] becomes {"more":true, "result":[1,2]}, and a
                // 200 gives more false; a null body yields result null.
                val isMore = (response.code() == HTTP_PARTIAL);
                // Calling string() consumes the original body, so the new response must carry the
                // rebuilt one. withResponseSettings copies status, headers, timing and linked
                // responses.
                Response.Builder()
                        .body(ResponseBody.create(null, "{\"more\":$isMore, \"result\":${response.body()?.string()}}"))
                        .withResponseSettings(response)
                        .build()
            } else {
                response
            }
        }
    }
}

private fun Response.Builder.withResponseSettings(responseSettings: Response) = apply {
    request(responseSettings.request())
    protocol(responseSettings.protocol())
    message(responseSettings.message())
    code(responseSettings.code())
    handshake(responseSettings.handshake())
    headers(responseSettings.headers())
    networkResponse(responseSettings.networkResponse())
    cacheResponse(responseSettings.cacheResponse())
    priorResponse(responseSettings.priorResponse())
    sentRequestAtMillis(responseSettings.sentRequestAtMillis())
    receivedResponseAtMillis(responseSettings.receivedResponseAtMillis())
}
