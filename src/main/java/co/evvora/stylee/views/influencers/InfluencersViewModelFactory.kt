/*
 * Creates InfluencersViewModel with the attribute and user-influencer repositories from
 * App.components, and throws IllegalArgumentException for any class that InfluencersViewModel
 * cannot be assigned to.
 */
package co.evvora.stylee.views.influencers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class InfluencersViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(InfluencersViewModel::class.java)) {
            throw IllegalArgumentException("ViewModel Not Found")
        }
        App.components.run {
            return InfluencersViewModel(attributeRepository, userInfluencerRepository) as T
        }
    }

}
