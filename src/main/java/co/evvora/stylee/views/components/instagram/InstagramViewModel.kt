/*
 * Forwards the dialog's Instagram button tap to the analytics tracker as a single event.
 */
package co.evvora.stylee.views.components.instagram

import androidx.lifecycle.ViewModel
import app.data.repository.AnalyticsTracker

class InstagramViewModel(private val trackingRepository: AnalyticsTracker) : ViewModel() {

    fun trackSeeInstagram() {
        trackingRepository.postLikePopupSeeInsta()
    }
}
