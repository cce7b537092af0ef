/*
 * Builds ReferrerViewModel instances for a ViewModelProvider, wiring in the user and tracking
 * repositories held by App.components.
 */
package co.evvora.stylee.views.friends

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class ReferrerViewModelFactory(context: Context) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts ReferrerViewModel or any supertype of it, which is what makes
        // the unchecked cast to T below hold.
        if (!modelClass.isAssignableFrom(ReferrerViewModel::class.java)) {
            throw IllegalArgumentException("ViewModel Not Found")
        }
        App.components.run {
            return ReferrerViewModel(
                userRepository = userRepository,
                trackingRepository = trackingRepository
            ) as T
        }
    }
}
