/*
 * Checks the secure values of KeyValueStore's shared-preferences store. A null value writes
 * nothing, 'in' finds only keys written with putSecure, reads return the stored text, and clear
 * drops the values so the caller's default comes back.
 */
package co.evvora.data.local

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Config supplies a plain Application, so the store is built without the app's own application
 * class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyValueStoreTest {
    @Test
    fun secureValuesRoundTripAndClear() {
        val store: KeyValueStore = KeyValueStore.SharedPrefsStore(RuntimeEnvironment.getApplication(), "test")
        store.putSecure("token", null)
        assertFalse("token" in store)
        store.putSecure("token", "abc")
        store.put("plain", "x")
        assertTrue("token" in store)
        assertFalse("plain" in store)
        assertEquals("abc", store.getSecureString("token", ""))
        store.clear()
        assertFalse("token" in store)
        assertEquals("none", store.getSecureString("token", "none"))
    }
}
