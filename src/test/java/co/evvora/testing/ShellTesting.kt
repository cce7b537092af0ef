package co.evvora.testing

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import co.evvora.data.entities.UserEntity
import co.evvora.stylee.App
import com.facebook.internal.FacebookInitProvider
import com.firebase.ui.auth.KickoffActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.provider.FirebaseInitProvider
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Firebase and Facebook started as their manifest providers do, nobody signed in (FirebaseApp outlives a test). */
fun startSignedOut() {
    FirebaseApp.clearInstancesForTest()
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    Robolectric.setupContentProvider(FacebookInitProvider::class.java)
    FirebaseAuth.getInstance().signOut()
}

/** The manifest's content providers, started in their init order as Android starts them with the App. */
@Suppress("UNCHECKED_CAST")
fun startManifestProviders() {
    val app = RuntimeEnvironment.getApplication()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
        .sortedByDescending { it.initOrder }
        .forEach { Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority) }
}

/** Signs in as the FirebaseUI flow ends, after signing out whoever was: Firebase, then POST account, which stores the user. */
fun signIn(email: String): UserEntity {
    awaitIdlingMain { App.components.userRepository.signOut() }
    FirebaseAuth.getInstance().signInWithCustomToken("google.com:$email")
    return awaitIdlingMain { App.components.userRepository.connect("google.com", email) }
}

/** Lets the main looper, its delayed posts and the IO threads run until [done] holds ([tries] rounds of 50 ms, 10 s at most by default). */
fun waitFor(tries: Int = 200, done: () -> Boolean): Boolean {
    repeat(tries) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}

/** The events the analytics stand-in logged. */
fun events(): List<String> = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }

/** Plays the sign-in screen the activity started for a result: taps [button], hands its result back. */
fun signInThroughPicker(activity: Activity, button: Int) {
    val request = shadowOf(activity).nextStartedActivityForResult
    val picker = Robolectric.buildActivity(KickoffActivity::class.java, request.intent).setup().get()
    picker.findViewById<View>(button)?.performClick() // offline it answers at once
    shadowOf(activity).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
}
