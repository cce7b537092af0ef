/*
 * Binds a section header row and shows the entry's label with its first letter capitalized, so "a"
 * becomes "A".
 */
package co.evvora.stylee.views.components.search.brands

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Brand
import co.evvora.stylee.R

class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(brand: Brand) {
        val sectionTextView = itemView.findViewById<AppCompatTextView>(R.id.sectionTextView)
        sectionTextView.text = brand.label.capitalize()
    }
}
