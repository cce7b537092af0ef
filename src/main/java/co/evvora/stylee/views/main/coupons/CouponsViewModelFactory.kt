/*
 * Builds CouponsViewModel from the coupon and tracking repositories held by App.components. Any
 * other requested class gets an IllegalArgumentException.
 */
package co.evvora.stylee.views.main.coupons

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.evvora.stylee.App

class CouponsViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CouponsViewModel::class.java)) {
            return CouponsViewModel(
                App.components.couponRepository,
                App.components.trackingRepository
            ) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
