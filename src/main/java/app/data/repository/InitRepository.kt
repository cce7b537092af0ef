/*
 * Runs app start-up work on the IO dispatcher: refreshes the gaid, attributes, coupons, push token
 * and, for a logged-in user, user data, then reports login state.
 */
package app.data.repository

import co.evvora.data.helpers.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

interface InitRepository {
    suspend fun initGlobalDataAndCheckUserState(): Boolean

    class Impl(
        private val gaidRepository: GaidRepository,
        private val attributeRepository: AttributeRepository,
        private val userRepository: UserRepository,
        private val couponRepository: CouponRepository,
        private val pushRepository: PushTokenRepository,
    ) : InitRepository {
        override suspend fun initGlobalDataAndCheckUserState(): Boolean =
            withContext(Dispatchers.IO) {
                gaidRepository.refreshGaid()
                // With stored attributes the refresh runs in the background; on a first run it is
                // awaited, so attributes exist before the rest continues.
                if (attributeRepository.hasData()) {
                    launch {
                        // A failed background refresh is only logged
                        try {
                            attributeRepository.refreshAttributes()
                        } catch (e: Exception) {
                            Logger.logInfo("InitRepository asyncIgnoringExceptions")
                        }
                    }
                } else {
                    attributeRepository.refreshAttributes()
                }
                // withContext returns only after every launched child finishes, so callers also
                // wait for coupons and token; an uncaught failure here cancels the scope and is
                // rethrown.
                launch {
                    couponRepository.refreshCoupons()
                }
                launch {
                    pushRepository.refreshToken()
                }
                // Runs while the launched refreshes proceed concurrently.
                if (userRepository.isLoggedIn()) {
                    userRepository.refreshUser()
                    userRepository.initUserData()
                }
                // True when the user is logged in, so the caller can navigate at once.
                return@withContext userRepository.isLoggedIn()
            }
    }
}
