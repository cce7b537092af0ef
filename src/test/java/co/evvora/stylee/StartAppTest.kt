package co.evvora.stylee

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.evvora.testing.BackendRule
import co.evvora.testing.startManifestProviders
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start command (README): `mvn -B test -Dtest=StartAppTest -Drobolectric.graphicsMode=NATIVE`.
 * With the backend stand-in running, it starts the app as Android does: the App from the manifest,
 * the manifest's content providers, then the launcher activity. It prints what that first screen
 * shows and writes it to target/splash.png (blank unless graphics are NATIVE).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartAppTest {
    @get:Rule val backend = BackendRule()

    @Test
    @Suppress("UNCHECKED_CAST")
    fun startsTheAppOnItsLauncherScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        startManifestProviders()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = runCatching { Class.forName(launch.component!!.className) }.getOrNull()
        val controller = Robolectric.buildActivity(launcher as Class<Activity>, launch).setup()
        for (i in 1..30) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        val screen = controller.get().window.decorView
        val shown = describe(screen, 0)
        println("${launch.component!!.shortClassName} shows:\n" + shown.joinToString("\n"))
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        File("target/splash.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + File("target/splash.png").absolutePath)
        assertTrue(shown.any { it.contains('"') })
        controller.pause().stop().destroy()
    }

    /** The shown views, one a line: type, id name, text. */
    private fun describe(view: View, depth: Int): List<String> {
        if (!view.isShown) return emptyList()
        val id = runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }
        val line = "  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: "")
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { describe(group.getChildAt(it), depth + 1) } }
        return listOf(line) + children.orEmpty()
    }
}
