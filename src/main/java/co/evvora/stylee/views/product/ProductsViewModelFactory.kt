/*
 * Builds ProductsViewModel with repositories taken from App.components, so ViewModelProvider can
 * create it despite its constructor arguments. A request for any other class ends in
 * IllegalArgumentException.
 */
package co.evvora.stylee.views.product

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class ProductsViewModelFactory : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, but isAssignableFrom has already confirmed that T accepts a
     * ProductsViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ProductsViewModel::class.java)) {
            return ProductsViewModel(
                App.components.productRepository,
                App.components.wishRepository,
                App.components.trackingRepository
            ) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
