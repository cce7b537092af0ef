/*
 * Makes a new CacheHolder each time LocalStoreHolder() is invoked.
 */
package co.evvora.stylee.di

import co.evvora.data.local.CacheHolder

object LocalStoreHolder {
    operator fun invoke() = CacheHolder()
}
