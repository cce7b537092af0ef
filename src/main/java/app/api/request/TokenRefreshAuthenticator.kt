/*
 * Reacts to 401 responses from the configured base URL, using the RETRY_COUNT header as a
 * per-request counter. At 0 it retries once with the cached token and a count of 1; at a higher
 * count it signs the user out of Firebase and the AuthStore. Returning null makes OkHttp hand the
 * 401 to the caller.
 */
package app.api.request

import com.google.firebase.auth.FirebaseAuth
import app.data.repository.FirebaseAuthRepository
import app.data.repository.AuthStore
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenRefreshAuthenticator(
    private val authStore: AuthStore,
    private val firebaseAuthRepository: FirebaseAuthRepository,
    private val baseUrl: String
) : Authenticator {

    private fun signOutUser() {
        FirebaseAuth.getInstance().signOut()
        authStore.logout()
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.code() != 401) return null

        val requestedPath = response.request().url().url().toString()

        if (requestedPath.contains(baseUrl)) {
            // A missing header skips both branches; a non-numeric value throws
            // NumberFormatException from toInt.
            val retryCount = response.request().header("RETRY_COUNT")?.toInt()
            when {
                // First failure: retry once with a fresh token, otherwise sign the user out
                retryCount != null && retryCount <= 0 -> {
                    // With no current user, the let block is skipped and execution falls through
                    // to return null without retrying.
                    firebaseAuthRepository.getCurrentUser()?.let { firebaseUser ->

                        val freshToken = firebaseAuthRepository.getCachedToken()

                        return if (!freshToken.isNullOrBlank()) {
                            response.request()
                                .newBuilder()
                                .header("ACCESS-TOKEN", freshToken)
                                .header("RETRY_COUNT", "1")
                                .build()
                        } else {
                            null
                        }
                    }
                }
                retryCount != null && retryCount > 0 -> {
                    signOutUser()
                }
            }
        }
        return null
    }

}
