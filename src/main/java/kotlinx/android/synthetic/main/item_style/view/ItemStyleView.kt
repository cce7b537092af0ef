// Stands in for the Kotlin Android Extensions' generated accessors of layout item_style (View receiver).
package kotlinx.android.synthetic.main.item_style.view

import android.view.View
import android.widget.ImageView
import co.evvora.stylee.R

val View.styleImageView: ImageView get() = findViewById(R.id.styleImageView)
