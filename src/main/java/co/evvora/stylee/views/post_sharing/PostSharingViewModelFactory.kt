/*
 * Builds PostSharingViewModel for ViewModelProvider, taking its four repositories from
 * App.components. Asking for any other class throws IllegalArgumentException.
 */
package co.evvora.stylee.views.post_sharing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class PostSharingViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PostSharingViewModel::class.java)) {

            // The unchecked cast holds because the check above confirmed that modelClass is
            // PostSharingViewModel or one of its supertypes.
            return PostSharingViewModel(
                initRepository = App.components.initRepository,
                userPostRepository = App.components.userPostRepository,
                userRepository = App.components.userRepository,
                trackingRepository = App.components.trackingRepository
            ) as T
        } else {
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}
