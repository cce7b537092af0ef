/*
 * Holds the product screen's data. It fetches similar products, groups them under each shown
 * product and publishes the result as a ViewState through LiveData that starts as Empty. It also
 * reads and changes wishlist entries and forwards wish events to the tracker. Repository calls run
 * in viewModelScope, so they stop when the view model is cleared.
 */
package co.evvora.stylee.views.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.evvora.data.entities.Product
import co.evvora.data.helpers.Logger
import app.data.repository.AnalyticsTracker
import app.data.repository.ProductRepository
import app.data.repository.WishRepository
import kotlinx.coroutines.launch
import java.io.IOException

class ProductsViewModel(
    private val productRepository: ProductRepository,
    private val wishRepository: WishRepository,
    private val trackingRepository: AnalyticsTracker
) : ViewModel() {

    sealed class ViewState {
        object Empty : ViewState()
        data class Display(val products: List<ProductModel>) : ViewState()
        /**
         * error is 1 for an IOException and 2 for any other failure, as set in
         * loadSimilarProducts.
         */
        data class Error(val error: Int) : ViewState()
    }

    private val state = MutableLiveData<ViewState>(ViewState.Empty)

    /**
     * A positive postId selects the post lookup. Otherwise productId is used, so a 0 from a
     * missing extra leads to a lookup by product.
     */
    fun loadSimilarProducts(postId: Long, productId: Long, products: List<Product>) {
        viewModelScope.launch {
            try {
                val similarProducts =
                    if (postId > 0L)
                        productRepository.getSimilarProductsForPost(postId)
                    else
                        productRepository.getSimilarProductsForProduct(productId)

                val models = products.map {
                    // Each product gets the similar items whose idPostProduct equals its id. For
                    // example, items with idPostProduct 5, 5 and 7 give product 5 two entries and
                    // product 7 one, and unmatched products get an empty list.
                    ProductModel(it, similarProducts.filter { product -> product.idPostProduct == it.id })
                }
                // viewModelScope runs on the main dispatcher, so value can be set directly.
                state.value = ViewState.Display(models)
            } catch (e: Exception) {
                state.value = when (e) {
                    is IOException -> ViewState.Error(1)
                    else -> ViewState.Error(2)
                }
                Logger.logError("ProductsViewModel : getSimilarProducts exception", e)
            }
        }
    }

    /**
     * Each call asks the repository for the whole wishlist and scans it for the id.
     */
    suspend fun isWished(productId: Long) =
        wishRepository.getWishlist().any { it.id == productId }

    fun getState(): LiveData<ViewState> {
        return state
    }

    fun trackProduct(product: Product) {
        trackingRepository.productWish(product)
    }

    fun setWish(wish: Boolean, product: Product) {
        viewModelScope.launch {
            wishRepository.wish(wish, product, "ProductsActivity")
        }
    }
}
