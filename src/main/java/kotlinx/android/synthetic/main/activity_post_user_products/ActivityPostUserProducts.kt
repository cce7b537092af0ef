// Stands in for the Kotlin Android Extensions' generated view accessors of layout activity_post_user_products.

package kotlinx.android.synthetic.main.activity_post_user_products

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import co.evvora.stylee.R

/**
 * Each accessor here runs findViewById over the activity's whole view tree at every read, with no
 * caching, so a loop repeats the search. A missing id, or a view of another class under that id,
 * makes the read throw instead of returning null.
 */
val Activity.backButton: AppCompatImageButton get() = findViewById(R.id.backButton)
val Activity.postUserImageView: ImageView get() = findViewById(R.id.postUserImageView)
val Activity.postInfluencerContainer: LinearLayout get() = findViewById(R.id.postInfluencerContainer)
val Activity.postInfluencerImageView: ImageView get() = findViewById(R.id.postInfluencerImageView)
val Activity.postInfluencerTextView: TextView get() = findViewById(R.id.postInfluencerTextView)
val Activity.postUserProductsRecyclerView: RecyclerView get() = findViewById(R.id.postUserProductsRecyclerView)
