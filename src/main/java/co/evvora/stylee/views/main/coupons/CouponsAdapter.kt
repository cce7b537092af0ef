/*
 * Keeps its own copy of the vendor list and creates a CouponViewHolder from item_coupon for each
 * row, passing both fragment callbacks through unchanged. submitVendors replaces the whole list
 * and rebinds every row.
 */
package co.evvora.stylee.views.main.coupons

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.VendorWithCoupons
import co.evvora.stylee.R

class CouponsAdapter(
    private val displayPosts: (VendorWithCoupons) -> Unit,
    private val isLoggedIn: () -> Boolean
) : RecyclerView.Adapter<CouponViewHolder>() {

    private val vendors = arrayListOf<VendorWithCoupons>()

    init {
        // Stable ids come from vendor.id, so ids must be unique within one list for RecyclerView
        // to match rows to items.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        holder.bind(vendors[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CouponViewHolder(inflater.inflate(R.layout.item_coupon, parent, false), displayPosts, isLoggedIn)
    }

    fun submitVendors(vendors: List<VendorWithCoupons>) {
        this.vendors.clear()
        this.vendors.addAll(vendors)
        notifyDataSetChanged()
    }

    override fun getItemCount() = vendors.size

    override fun getItemId(position: Int) = vendors[position].id
}
