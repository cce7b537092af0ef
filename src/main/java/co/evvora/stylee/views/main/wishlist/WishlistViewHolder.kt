/*
 * Binds one Wish to a wishlist row: image, vendor and name, a buy button fed a Product built from
 * the wish, and a pre-checked wish box whose change removes the item. Tapping the row itself opens
 * the detail callback.
 */
package co.evvora.stylee.views.main.wishlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Product
import co.evvora.data.entities.Wish
import co.evvora.stylee.R
import co.evvora.stylee.extensions.loadSquareRoundedCenterCropped
import co.evvora.stylee.views.components.ProductBuyButton

class WishlistViewHolder(itemView: View, private val unwishProduct: (Wish) -> Unit, private val openDetail: (Wish) -> Unit) : RecyclerView.ViewHolder(itemView) {

    fun bind(product: Wish) {
        val imageView = itemView.findViewById<ImageView>(R.id.productImageView)
        imageView.loadSquareRoundedCenterCropped(product.imageUrl)
        val brandTextView = itemView.findViewById<TextView>(R.id.productBrandTextView)
        brandTextView.text = product.vendorName
        val nameTextView = itemView.findViewById<TextView>(R.id.productNameTextView)
        nameTextView.text = product.name
        val buyButton = itemView.findViewById<ProductBuyButton>(R.id.productBuyButton)
        buyButton.setData(Product(product))
        val checkbox = itemView.findViewById<AppCompatCheckBox>(R.id.productWishButton)
        // Clearing the listener before setting isChecked stops a recycled row from firing the
        // previous item's removal when its box is re-checked.
        checkbox.setOnCheckedChangeListener(null)
        checkbox.isChecked = true
        // Any change of the box calls unwishProduct with the wish bound in this call.
        itemView.findViewById<AppCompatCheckBox>(R.id.productWishButton).setOnCheckedChangeListener { _, _ -> unwishProduct(product) }
        itemView.setOnClickListener { openDetail(product) }
    }
}
