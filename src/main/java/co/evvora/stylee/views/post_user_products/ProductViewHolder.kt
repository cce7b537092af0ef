/*
 * Fills one product row from a Product. The image is loaded square, rounded and center-cropped,
 * the vendor and product names are set as text, and the whole product is handed to the buy button.
 */
package co.evvora.stylee.views.post_user_products

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Product
import co.evvora.stylee.extensions.loadSquareRoundedCenterCropped
import kotlinx.android.synthetic.main.item_user_post_product.view.*

class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(product: Product) {
        with(itemView) {
            productImageView.loadSquareRoundedCenterCropped(product.imageUrl)
            productBrandTextView.text = product.vendorName
            productNameTextView.text = product.name
            productBuyButton.setData(product)
        }
    }
}
