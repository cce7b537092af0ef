package co.evvora.stylee.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

fun View.hide() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.setVisibilityWithFade(visibility: Int) {
    // Only VISIBLE fades to opaque. INVISIBLE and GONE both fade to transparent.
    val endAlpha = if (visibility == View.VISIBLE) {
        1.0f
    } else {
        0.0f
    }
    // A hidden view is shown first, from transparent, so that its fade in can be seen.
    if (visibility == View.VISIBLE && this.visibility != View.VISIBLE) {
        alpha = 0.0f
        this.visibility = View.VISIBLE
    }
    this.animate()
        .alpha(endAlpha)
        .setDuration(300)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The visibility is applied after the 300 ms fade ends, including when the
                // animation is cancelled; a fade out hides the view only then.
                this@setVisibilityWithFade.visibility = visibility
            }
        })
}

fun View.show() {
    visibility = View.VISIBLE
}

@JvmName("hideView")
fun hide(view: View) = view.hide()

@JvmName("showView")
fun show(view: View) = view.show()
