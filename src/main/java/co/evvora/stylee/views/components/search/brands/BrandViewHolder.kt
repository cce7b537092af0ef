/*
 * Shows one brand as a checkbox, labelled from the brand and checked according to
 * isCheckedListener, and reports user toggles with the brand and its new state through
 * onBrandClickListener.
 */
package co.evvora.stylee.views.components.search.brands

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Brand
import co.evvora.stylee.R

class BrandViewHolder(
    itemView: View,
    private val onBrandClickListener: (brand: Brand, isChecked: Boolean) -> Unit,
    private val isCheckedListener: (brandId: Long) -> Boolean
) : RecyclerView.ViewHolder(itemView) {

    fun bind(brand: Brand) {
        with(itemView.findViewById<AppCompatCheckBox>(R.id.brandCheckbox)) {
            text = brand.label
        }
        with(itemView.findViewById<AppCompatCheckBox>(R.id.brandCheckbox)) {
            // This runs while a recycled holder still has its previous listener attached; the
            // isPressed check below stops that from reporting the wrong brand.
            isChecked = isCheckedListener.invoke(brand.id)
        }
        // Only user presses count, not programmatic state changes
        itemView.findViewById<AppCompatCheckBox>(R.id.brandCheckbox)
            .setOnCheckedChangeListener { button, isChecked ->
                if (button.isPressed) {
                    onBrandClickListener.invoke(brand, isChecked)
                }
            }
    }
}
