package co.evvora.stylee.views.components

import android.view.View

/**
 * Drops clicks whose view is null, so the callback always gets a non-null View.
 */
internal class CallbackClickListener(private val listener: (View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View?) {
        view?.let {
            listener(view)
        }
    }
}
