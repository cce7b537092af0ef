package co.evvora.stylee

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KeysImplTest {
    @Test
    fun returnsTheHostAndKeyOfThisMachine() {
        val keys: KeyProvider = KeysImpl()
        assertEquals(System.getenv("STYLEE_API_HOST"), keys.getValue(ConfigKey.API_HOST))
        assertEquals(System.getenv("STYLEE_API_KEY"), keys.getValue(ConfigKey.API_KEY))
    }
}
