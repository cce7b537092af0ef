package co.evvora.stylee.views.main.wishlist

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import co.evvora.stylee.App
import co.evvora.testing.awaitIdlingMain
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The session ends on the backend's side: the app now holds an access token that the backend doesn't know. */
fun expireSession(email: String) {
    FirebaseAuth.getInstance().signInWithCustomToken(email)
    awaitIdlingMain { App.components.firebaseAuthRepository.refreshToken() }
}

/** Idles the main looper until check holds (the app's coroutines hop to IO and back). */
fun idleUntil(check: () -> Boolean) {
    for (i in 1..200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (check()) return
        Thread.sleep(50)
    }
    assertTrue(check())
}

/** A pull-to-refresh gesture: the layout hands it to its listener. */
fun pull(layout: SwipeRefreshLayout) =
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as OnRefreshListener).onRefresh()

/** The rows a list shows, laid out. */
fun rows(list: RecyclerView): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    return (0 until list.childCount).map { list.getChildAt(it) }
}
