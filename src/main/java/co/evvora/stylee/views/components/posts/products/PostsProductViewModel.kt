/*
 * Backs the product card. It exposes the wishlist as LiveData, forwards click and wish events to
 * the analytics tracker, and saves wish changes through the wish repository inside a coroutine.
 */
package co.evvora.stylee.views.components.posts.products

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.data.repository.AnalyticsTracker
import app.data.repository.UserRepository
import app.data.repository.WishRepository
import co.evvora.data.entities.Product
import co.evvora.data.entities.Wish
import kotlinx.coroutines.launch

class PostsProductViewModel(private val userRepository: UserRepository,
                            private val wishRepository: WishRepository,
                            private val trackingRepository: AnalyticsTracker
                            ) : ViewModel() {

    /**
     * Each read turns the repository's wishlist flow into a new LiveData that runs in
     * viewModelScope's context.
     */
    val wishes: LiveData<List<Wish>>
        get() = wishRepository.observeWishlist().asLiveData(viewModelScope.coroutineContext)

    /**
     * button true records the more-info button event, and false records the image tap event.
     */
    fun trackProductClick(product: Product, button: Boolean) {
        if (button) {
            trackingRepository.postClickMoreInfoButton(product)
        } else {
            trackingRepository.postClickMoreInfo(product)
        }
    }

    fun trackWishAdded(product: Product){
        trackingRepository.productWish(product)
    }

    fun wish(wished: Boolean, product: Product) {
        // Runs in viewModelScope, so an unfinished save is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            wishRepository.wish(wished, product, "PostsFragment")
        }
    }
}
