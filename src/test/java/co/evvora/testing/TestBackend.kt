package co.evvora.testing

import android.os.Looper
import backend.BackendServer
import java.io.File
import java.net.BindException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * The backend stand-in (stubs/backend) for tests: started once per JVM on the loopback port of
 * STYLEE_API_HOST, signing with STYLEE_API_KEY (surefire sets both from pom.xml's stylee.api.host and
 * stylee.api.key; another port: `mvn test -Dstylee.api.host=http://127.0.0.1:18081/`). Its state lives
 * as long as the JVM: give each test its own accounts (e-mail references) rather than expect a fresh server.
 */
object TestBackend {
    val host: String = System.getenv("STYLEE_API_HOST") ?: "http://127.0.0.1:18080/"
    val key: String = System.getenv("STYLEE_API_KEY") ?: "local-backend-key"
    /** The stand-in this class loader started (one per Robolectric sandbox), for its state. */
    var server: BackendServer? = null

    /** Starts it unless this JVM has already (a system property, so every Robolectric class loader sees it). */
    fun start() = synchronized(System.getProperties()) {
        if (System.getProperty("stylee.backend.started") == null) {
            try {
                server = BackendServer(host, key, File("stubs/backend/seed.json")).start()
            } catch (e: BindException) {
                throw IllegalStateException("$host is taken: run the tests with -Dstylee.api.host=<another loopback port>", e)
            }
            System.setProperty("stylee.backend.started", host)
        }
    }
}

/** `@get:Rule val backend = BackendRule()` makes sure the stand-in runs before each test. */
class BackendRule : ExternalResource() {
    override fun before() {
        TestBackend.start()
    }
}

/**
 * Runs block on an IO thread while this (the main) thread idles Robolectric's main looper: for code that waits
 * on gms Task listeners, which run on the main thread (FirebaseAuthRepository.refreshToken, UserRepository.connect).
 */
fun <T> awaitIdlingMain(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    while (!result.isCompleted) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(2)
    }
    return runBlocking { result.await() }
}
