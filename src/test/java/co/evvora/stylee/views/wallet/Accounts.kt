package co.evvora.stylee.views.wallet

import android.os.Looper
import co.evvora.data.entities.UserEntity
import co.evvora.data.entities.UserUpdate
import co.evvora.stylee.App
import co.evvora.testing.awaitIdlingMain
import java.text.SimpleDateFormat
import java.util.Locale
import org.robolectric.Shadows.shadowOf

/** What a payout needs (the user-info screen fills it in the app). */
fun completeProfile(user: UserEntity): UserEntity = awaitIdlingMain {
    App.components.userRepository.updateUser(UserUpdate("Ada", "Lovelace",
        SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("1990-04-02"), "(+33) 06 12 34 56 78", user.mail, null, "ada@paypal"))
}

/** Lets the app's coroutines (Room and Retrofit on IO) and the main looper settle: 3 s, or until [until] holds (20 s at most). */
fun settle(until: (() -> Boolean)? = null) {
    for (i in 1..(if (until == null) 60 else 400)) {
        shadowOf(Looper.getMainLooper()).idle()
        if (until?.invoke() == true) return
        Thread.sleep(50)
    }
}
