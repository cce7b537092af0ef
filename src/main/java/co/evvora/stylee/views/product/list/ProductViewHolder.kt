package co.evvora.stylee.views.product.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Product
import co.evvora.stylee.R
import co.evvora.stylee.extensions.loadSquareRoundedCenterCropped
import co.evvora.stylee.views.components.ProductBuyButton

/**
 * Binds one product row. The wish checkbox's state and its changes go through the two callbacks,
 * so the holder keeps no wish state of its own.
 */
class ProductViewHolder(
    itemView: View,
    private val wishProduct: (Boolean, Product, AppCompatCheckBox) -> Unit,
    private val isWished: (Long, AppCompatCheckBox) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    fun bind(product: Product) {
        itemView.findViewById<ImageView>(R.id.productImageView).loadSquareRoundedCenterCropped(product.imageUrl)
        itemView.findViewById<TextView>(R.id.productBrandTextView).text = product.vendorName
        itemView.findViewById<TextView>(R.id.productNameTextView).text = product.name
        itemView.findViewById<ProductBuyButton>(R.id.buyButton).setData(product)


        // isWished gets the checkbox so it can set the checked state itself. It runs before this
        // product's listener is attached, so that state does not trigger wishProduct for this
        // product; the previous product's listener is removed first, so it cannot fire either.
        val productId = product.id
        itemView.findViewById<AppCompatCheckBox>(R.id.productWishButton).setOnCheckedChangeListener(null)
        isWished(productId, itemView.findViewById(R.id.productWishButton))
        itemView.findViewById<AppCompatCheckBox>(R.id.productWishButton)
            .setOnCheckedChangeListener { _, isChecked ->
                wishProduct(isChecked, product, itemView.findViewById(R.id.productWishButton))
            }
    }

}
