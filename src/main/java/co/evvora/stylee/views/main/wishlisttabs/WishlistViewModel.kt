/*
 * Holds the analytics tracker for the wishlist screen's view model.
 */
package co.evvora.stylee.views.main.wishlisttabs

import androidx.lifecycle.ViewModel
import app.data.repository.AnalyticsTracker

class WishlistViewModel(
    private val trackingRepository: AnalyticsTracker
) : ViewModel()
