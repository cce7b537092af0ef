/*
 * Holds the wishlist screen state in LiveData, starting as LoadingState. On creation it subscribes
 * to the repository's wishlist stream and turns each emission into NotLoggedInState or a Display
 * of the items. unwish updates the shown list at once and then asks the repository to drop the
 * wish. refreshProducts asks the repository to reload and sets a numeric Error code on failure,
 * but sets no state when it succeeds.
 */
package co.evvora.stylee.views.main.wishlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.UserRepository
import app.data.repository.WishRepository
import co.evvora.data.entities.Wish
import co.evvora.stylee.views.main.wishlist.WishlistProductsViewModel.WishlistState.Display
import co.evvora.stylee.views.main.wishlist.WishlistProductsViewModel.WishlistState.Error
import co.evvora.stylee.views.main.wishlist.WishlistProductsViewModel.WishlistState.LoadingState
import co.evvora.stylee.views.main.wishlist.WishlistProductsViewModel.WishlistState.NotLoggedInState
import java.io.IOException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class WishlistProductsViewModel(
        private val wishRepository: WishRepository,
        private val userRepository: UserRepository
) : ViewModel() {
    /**
     * Error carries the numeric code set by refreshProducts, where 1 means an I/O failure and 2
     * means any other failure.
     */
    sealed class WishlistState {
        object LoadingState : WishlistState()

        data class Display(val products: List<Wish>) : WishlistState()

        object NotLoggedInState : WishlistState()

        data class Error(val error: Int) : WishlistState()
    }

    /**
     * Observers get LoadingState until the wishlist stream emits for the first time.
     */
    private val mutableState = MutableLiveData<WishlistState>(LoadingState)
    val state: LiveData<WishlistState>
        get() = mutableState

    init {
        viewModelScope.launch {
            wishRepository.observeWishlist().collect {
                // Login is checked on every emission, so items that arrive while logged out show
                // NotLoggedInState instead of the list.
                if (!userRepository.isLoggedIn()) mutableState.value = NotLoggedInState
                else
                    mutableState.value = Display(it)
            }
        }
    }

    fun unwish(wish: Wish) {
        viewModelScope.launch {
            // Filters the shown list before the repository call so the item disappears at once.
            // For example, a Display with ids [3, 7, 9] becomes [3, 9] when id 7 is unwished. Any
            // state other than Display is left as it is.
            val currentValue = mutableState.value
            if (currentValue is Display) {
                val newList = currentValue.products.filter { it.id != wish.id }
                mutableState.value = Display(newList)
            }
            wishRepository.unWish(wish)
        }
    }

    fun refreshProducts() {
        viewModelScope.launch {
            // Returns before the repository call when logged out.
            if (!userRepository.isLoggedIn()) {
                mutableState.value = NotLoggedInState
                return@launch
            }
            try {
                // On success no state is set here; only the collector in init sets Display.
                wishRepository.refreshWishlist()
            } catch (ex: Exception) {
                // 1: I/O failure, 2: any other failure
                if (ex is IOException) mutableState.value = Error(1)
                else mutableState.value = Error(2)
            }
        }
    }
}
