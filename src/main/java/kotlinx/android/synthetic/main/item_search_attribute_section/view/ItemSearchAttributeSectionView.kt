// Stands in for the Kotlin Android Extensions' generated view accessors of layout item_search_attribute_section.

package kotlinx.android.synthetic.main.item_search_attribute_section.view

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import co.evvora.stylee.R

val View.sectionTextView: AppCompatTextView get() = findViewById(R.id.sectionTextView)
