/*
 * Hands out Firebase ID tokens for the signed-in user and records each token it obtains in
 * AuthStore through storeAndVerifyProviderToken. getCachedToken blocks on the token Task and turns
 * any failure into null. refreshToken suspends instead, bridging the Task listener into a
 * coroutine and throwing on failure. Both request the token with forceRefresh false, so Firebase
 * may return a token it already holds.
 */
package app.data.repository

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

interface FirebaseAuthRepository {
    fun getCachedToken(): String?
    suspend fun refreshToken(): String
    fun getCurrentUser(): FirebaseUser?

    class FirebaseAuthRepositoryImpl(
        private val authStore: AuthStore
    ) : FirebaseAuthRepository {

        override fun getCachedToken(): String? {
            return try {
                // With no signed-in user the chain short-circuits to null without touching
                // AuthStore. Tasks.await throws when called on the main thread, which this method
                // reports as null.
                val user = FirebaseAuth.getInstance().currentUser
                user?.getIdToken(false)
                    ?.let { Tasks.await(it) }
                    ?.token
                    ?.also { token ->
                        authStore.storeAndVerifyProviderToken(token)
                    }
            } catch (e: Exception) {
                // Failures from awaiting or from AuthStore all end here, so a null result does not
                // tell an error apart from having no user.
                null
            }
        }

        override suspend fun refreshToken(): String {
            val user = FirebaseAuth.getInstance().currentUser
                ?: throw Exception("No Firebase user")
            
            // The listener resumes the continuation exactly once: with the token, or with an
            // exception that refreshToken throws to its caller.
            val token = suspendCoroutine<String> { cont ->
                user.getIdToken(false).addOnCompleteListener(
                    object : OnCompleteListener<GetTokenResult> {
                        override fun onComplete(task: Task<GetTokenResult>) {
                            if (task.isSuccessful) {
                                val result = task.result
                                val tokenStr = result?.token
                                if (tokenStr != null) {
                                    cont.resume(tokenStr)
                                } else {
                                    cont.resumeWithException(Exception("Empty token"))
                                }
                            } else {
                                cont.resumeWithException(Exception("Failed to get token"))
                            }
                        }
                    }
                )
            }

            // Reached only with a non-null token. If storing throws, the token is not returned.
            authStore.storeAndVerifyProviderToken(token)
            return token
        }


        override fun getCurrentUser(): FirebaseUser? =
            FirebaseAuth.getInstance().currentUser
    }

}
