/*
 * Asks Play for an in-app review flow and launches it on the activity, storing the current time in
 * global preferences once the launch succeeds.
 */
package co.evvora.stylee.extensions

import android.app.Activity

import co.evvora.stylee.App

import com.google.android.play.core.review.ReviewManagerFactory

fun requestReview(activity: Activity) = with(activity) {
    val manager = ReviewManagerFactory.create(this)
    manager.requestReviewFlow().addOnCompleteListener { req ->
        if (req.isSuccessful) {
            val reviewInfo = req.result
            val flow = manager.launchReviewFlow(this, reviewInfo)
            flow.addOnSuccessListener {
                App.components.globalPreferences.putLong("XGFFJUSVMHEAMJUCLZBNXJDKFYTMPDJC", System.currentTimeMillis())
            }
        }
    }
}
