/*
 * Gets the Firebase messaging token, registers it with the backend and caches it in the key-value
 * store for synchronous reads. Because refreshToken works through a completion listener, getToken
 * sees a new token only after that listener has run.
 */
package app.data.repository

import app.api.ApiService
import co.evvora.data.dto.request.PushTokenRequestDto
import co.evvora.data.local.KeyValueStore
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

interface PushTokenRepository {

    fun refreshToken()

    fun getToken(): String

    class Impl(private val apiService: ApiService, private val globalPreferences: KeyValueStore) :
        PushTokenRepository {
        override fun refreshToken() {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener<String> { task: Task<String> ->
                if (!task.isSuccessful) {
                    return@OnCompleteListener
                }
                val token = task.result
                if (token != null) {
                    val requestDto = PushTokenRequestDto(token)
                    apiService.registerPushToken(requestDto)
                        .enqueue(TokenSendCallback())
                    // The token is cached right after the upload is enqueued, whether or not the
                    // server later accepts it.
                    globalPreferences.put("XGFFJUSGSMHEAMJUCLZBNXJDKFYTOJGC", token)
                }
            })
        }

        override fun getToken(): String = globalPreferences.getString("XGFFJUSGSMHEAMJUCLZBNXJDKFYTOJGC", "")
    }
}
