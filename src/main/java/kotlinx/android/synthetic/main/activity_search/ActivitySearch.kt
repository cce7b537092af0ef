// Stands in for the Kotlin Android Extensions' generated view accessors of layout activity_search.

package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import co.evvora.stylee.R
import com.google.android.material.chip.ChipGroup

val Activity.searchTitleTextView: TextView get() = findViewById(R.id.searchTitleTextView)
val Activity.searchMenuButton: AppCompatButton get() = findViewById(R.id.searchMenuButton)
val Activity.searchChipGroup: ChipGroup get() = findViewById(R.id.searchChipGroup)
