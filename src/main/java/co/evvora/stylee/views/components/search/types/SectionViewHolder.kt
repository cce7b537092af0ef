/*
 * Renders a category header row, showing the category label upper-cased in the default locale;
 * TypesAdapter creates it for rows without a type.
 */
package co.evvora.stylee.views.components.search.types

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.TypeCategoryEntity
import kotlinx.android.synthetic.main.item_search_attribute_section.view.*
import java.util.Locale

class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  fun bindCategory(category: TypeCategoryEntity) {
    itemView.sectionTextView.text = category.label.toUpperCase(Locale.getDefault())
  }
}
