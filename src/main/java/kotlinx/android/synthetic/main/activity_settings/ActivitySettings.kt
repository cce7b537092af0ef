// Stands in for the Kotlin Android Extensions' generated view accessors of layout activity_settings.

package kotlinx.android.synthetic.main.activity_settings

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import co.evvora.stylee.R

val Activity.settingsRecyclerView: RecyclerView get() = findViewById(R.id.settingsRecyclerView)
