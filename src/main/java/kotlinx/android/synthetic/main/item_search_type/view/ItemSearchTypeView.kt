// Stands in for the Kotlin Android Extensions' generated view accessors of layout item_search_type.

package kotlinx.android.synthetic.main.item_search_type.view

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import co.evvora.stylee.R

val View.typeCheckbox: AppCompatCheckBox get() = findViewById(R.id.typeCheckbox)
