/*
 * Forwards a tap on a post's influencer to the analytics tracker as a click event, and keeps no
 * state of its own.
 */
package co.evvora.stylee.views.post_user_products

import androidx.lifecycle.ViewModel
import app.data.repository.AnalyticsTracker
import co.evvora.data.entities.Influencer

class UserPostProductsViewModel(private val trackingRepository: AnalyticsTracker) : ViewModel() {

    fun trackInfluencer(influencer: Influencer) {
        trackingRepository.postClickInfluencer(influencer)
    }
}
