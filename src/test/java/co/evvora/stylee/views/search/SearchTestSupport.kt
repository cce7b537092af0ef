package co.evvora.stylee.views.search

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.evvora.stylee.App
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.startSignedOut
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Firebase started and signed out, then the attributes and coupons (the splash screen's sync) stored from the backend stand-in. */
fun startSignedOutWithCatalog() {
    startSignedOut()
    awaitIdlingMain {
        App.components.attributeRepository.refreshAttributes()
        App.components.couponRepository.refreshCoupons()
    }
}

fun idle() {
    for (i in 1..5) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Idles the main looper until [what] gives a value (background work such as Room queries may take a while). */
fun <T : Any> idleUntil(what: () -> T?): T {
    repeat(500) { idle(); what()?.let { return it } }
    error("nothing came while idling")
}

/** The texts of the shown TextViews under [view], in layout order. */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}
