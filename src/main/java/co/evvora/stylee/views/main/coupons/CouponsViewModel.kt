/*
 * Holds the coupon screen state, which starts at Initial and becomes Display with the repository's
 * vendors after each getCoupons call. It never returns to Initial.
 */
package co.evvora.stylee.views.main.coupons

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.AnalyticsTracker
import app.data.repository.CouponRepository
import co.evvora.data.entities.VendorWithCoupons
import kotlinx.coroutines.launch

class CouponsViewModel(
    private val couponRepository: CouponRepository,
    private val trackingRepository: AnalyticsTracker
) : ViewModel() {

    private val mutableState = MutableLiveData<CouponsState>(CouponsState.Initial)
    val state: LiveData<CouponsState> = mutableState

    fun getCoupons() {
        // Runs in viewModelScope, so the request is cancelled when the view model is cleared.
        // Overlapping calls each set Display, and the last one to finish wins.
        viewModelScope.launch {
            val vendors = couponRepository.getVendorsWithCoupons()
            mutableState.value = CouponsState.Display(vendors)
        }
    }

    sealed class CouponsState {
        object Initial : CouponsState()
        data class Display(val model: List<VendorWithCoupons>) : CouponsState()
    }
}
