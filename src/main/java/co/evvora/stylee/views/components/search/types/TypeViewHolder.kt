/*
 * Renders one selectable type as a checkbox: the checked state comes from a supplied lookup, and
 * user toggles go out through a callback.
 */
package co.evvora.stylee.views.components.search.types

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.TypeEntity
import kotlinx.android.synthetic.main.item_search_type.view.*

class TypeViewHolder(
  itemView: View,
  private val onTypeClick: (typeEntity: TypeEntity, selected: Boolean) -> Unit,
  private val isChecked: (typeId: Long) -> Boolean
) : RecyclerView.ViewHolder(itemView) {

  fun bindType(type: TypeEntity) {
    itemView.typeCheckbox.text = type.label.capitalize()

    itemView.typeCheckbox.isChecked = isChecked(type.typeId)

    // The checked state is set before this listener replaces the one from the previous binding, so
    // the isPressed guard stops a recycled row from reporting a stale type.
    itemView.typeCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
      // Only react to user taps, not to programmatic changes while binding
      if (buttonView.isPressed) {
        onTypeClick(type, isChecked)
      }
    }
  }
}
