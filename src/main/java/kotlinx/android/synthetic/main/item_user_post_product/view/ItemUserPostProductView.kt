// Stands in for the Kotlin Android Extensions' generated view accessors of layout item_user_post_product.

package kotlinx.android.synthetic.main.item_user_post_product.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.evvora.stylee.R
import co.evvora.stylee.views.components.ProductBuyButton

val View.productImageView: ImageView get() = findViewById(R.id.productImageView)
val View.productBrandTextView: TextView get() = findViewById(R.id.productBrandTextView)
val View.productNameTextView: TextView get() = findViewById(R.id.productNameTextView)
val View.productBuyButton: ProductBuyButton get() = findViewById(R.id.productBuyButton)
