// Stands in for the Kotlin Android Extensions' generated accessors of layout fragment_posts_product.
package kotlinx.android.synthetic.main.fragment_posts_product

import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import co.evvora.stylee.R
import co.evvora.stylee.views.components.ProductBuyButton

/**
 * These names match the View extensions for item_user_post_product, but take a Fragment receiver.
 * Which one a call site binds to depends on its import and receiver, and both look up the same
 * ids.
 */
val Fragment.productImageView: ImageView get() = requireView().findViewById(R.id.productImageView)
val Fragment.productBrandTextView: TextView get() = requireView().findViewById(R.id.productBrandTextView)
val Fragment.productNameTextView: TextView get() = requireView().findViewById(R.id.productNameTextView)
/**
 * ProductBuyButton is a custom view, so the view under this id must be of that class or the read
 * throws ClassCastException.
 */
val Fragment.productBuyButton: ProductBuyButton get() = requireView().findViewById(R.id.productBuyButton)
val Fragment.productWishButton: AppCompatCheckBox get() = requireView().findViewById(R.id.productWishButton)
val Fragment.productButtonsSpace: Space get() = requireView().findViewById(R.id.productButtonsSpace)
val Fragment.productMoreInfoButton: TextView get() = requireView().findViewById(R.id.productMoreInfoButton)
