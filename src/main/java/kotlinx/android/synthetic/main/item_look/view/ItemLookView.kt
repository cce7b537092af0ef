// Stands in for the Kotlin Android Extensions' generated view accessors of layout item_look.

package kotlinx.android.synthetic.main.item_look.view

import android.view.View
import android.widget.ImageView
import co.evvora.stylee.R

val View.userPostImageView: ImageView get() = findViewById(R.id.userPostImageView)
val View.userPostProductsLabel: ImageView get() = findViewById(R.id.userPostProductsLabel)
