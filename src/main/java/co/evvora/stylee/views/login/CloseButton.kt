/*
 * A view that inflates its close-button layout into itself. Tapping the button sends a back press
 * to the host.
 */
package co.evvora.stylee.views.login

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import co.evvora.stylee.R

class CloseButton(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

  init {
    setupViews()
  }

  private fun setupViews() {
    RelativeLayout.inflate(context, R.layout.view_close_button, this)
    // The context is cast to Activity, so this view must be inflated with an Activity context.
    findViewById<AppCompatImageButton>(R.id.closeButton).setOnClickListener {
      (context as Activity).onBackPressed()
    }
  }
}
