/*
 * Fills one coupon row from a VendorWithCoupons. It shows the picture and label, wires the posts
 * button to displayPosts, and sets up the ProductBuyButton with the vendor's id, label, url and
 * coupon count.
 */
package co.evvora.stylee.views.main.coupons

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.VendorWithCoupons
import co.evvora.stylee.R
import co.evvora.stylee.extensions.loadSquareRounded
import co.evvora.stylee.views.components.ProductBuyButton

class CouponViewHolder(
    itemView: View,
    private val displayPosts: (VendorWithCoupons) -> Unit,
    private val isLoggedIn: () -> Boolean
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up again on every bind, and the click listener is replaced each time, so a
     * recycled holder reports the vendor it now shows.
     */
    fun bind(vendor: VendorWithCoupons) {
        itemView.findViewById<ImageView>(R.id.couponImageView).loadSquareRounded(vendor.pictureUrl)
        itemView.findViewById<TextView>(R.id.couponVendorTextView).text = vendor.label

        itemView.findViewById<AppCompatButton>(R.id.couponPostsButton).setOnClickListener { displayPosts(vendor) }
        itemView.findViewById<ProductBuyButton>(R.id.buyButton).setupBuyButton(
            vendor.id,
            vendor.label,
            vendor.url,
            vendor.couponCount,
            isLoggedIn
        )
    }
}
