/*
 * Builds FriendsViewModel from the repositories held in App.components; any other requested class
 * gets an IllegalArgumentException.
 */
package co.evvora.stylee.views.friends

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class FriendsViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of FriendsViewModel, and the
        // unchecked cast then returns a FriendsViewModel.
        if (modelClass.isAssignableFrom(FriendsViewModel::class.java)) {
            return FriendsViewModel(
                    App.components.userRepository,
                    App.components.friendRepository,
                    App.components.trackingRepository
            ) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
