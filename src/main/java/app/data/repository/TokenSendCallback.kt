/*
 * Handles the result of the push-token upload: transport failures are logged and responses are
 * ignored.
 */
package app.data.repository

import co.evvora.data.helpers.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TokenSendCallback internal constructor() : Callback<Void> {
    override fun onFailure(call: Call<Void>, t: Throwable) {
        Logger.logError("FirebaseToken sendPushToken error", t)
    }

    /**
     * Retrofit also delivers HTTP error statuses here, so those go unlogged.
     */
    override fun onResponse(call: Call<Void>, response: Response<Void>) {}
}
