package co.evvora.stylee.views.feed

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.Account
import backend.BackendServer
import co.evvora.stylee.App
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.views.components.postlist.PostsFragment
import co.evvora.testing.TestBackend
import co.evvora.testing.awaitIdlingMain
import co.evvora.testing.startManifestProviders
import co.evvora.testing.waitFor
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app as Android starts it (the manifest's App and providers) and the splash syncs it, against the backend stand-in. */
fun startApp() {
    TestBackend.start()
    FirebaseApp.clearInstancesForTest()
    startManifestProviders()
    // what the splash screen syncs first
    awaitIdlingMain { App.components.attributeRepository.refreshAttributes() }
    awaitIdlingMain { App.components.couponRepository.refreshCoupons() }
}

/** Lets the main looper and the IO work run until [done] holds (or about 8 s pass); without [done], for about 2 s. */
fun idleUntil(done: (() -> Boolean)? = null): Boolean {
    if (done != null) return waitFor(400, done)
    waitFor(100) { false }
    return true
}

/** The feed in its list form and its first post (ann.looks's, products 1 and 6), once the 8 posts that it pages to at once are in. */
fun firstPost(): Pair<BaseActivity, View> {
    val (activity, _) = host(PostsFragment.newInstance(true))
    val list = activity.findViewById<RecyclerView>(R.id.postsRecyclerView)
    assertTrue(idleUntil { list.adapter!!.itemCount == 8 && list.findViewHolderForAdapterPosition(0) != null })
    return activity to list.findViewHolderForAdapterPosition(0)!!.itemView
}

/** [fragment] in a bare base activity (its login gate, its dialogs), once its view is up. */
fun <F : Fragment> host(fragment: F): Pair<BaseActivity, F> {
    val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return activity to fragment
}

/** Picks [id] in the popup menu last shown. */
fun clickMenuItem(id: Int) {
    val list = (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup).let { it as? ListView ?: it.getChildAt(0) as ListView }
    list.performItemClick(null, (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == id }, 0)
}

/** What the backend stand-in holds for the account [id]. */
@Suppress("UNCHECKED_CAST")
fun account(id: Long): Account =
    (BackendServer::class.java.getDeclaredField("accounts").apply { isAccessible = true }.get(TestBackend.server) as Map<Long, Account>).getValue(id)
