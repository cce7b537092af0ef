/*
 * Shows a fixed list of styles in a RecyclerView. Each row is inflated from item_search_style, and
 * every StyleViewHolder gets the click callback and the checked-state lookup passed in here, so
 * selection state is kept outside the adapter.
 */
package co.evvora.stylee.views.components.search.styles

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.evvora.data.entities.StyleEntity as Style
import co.evvora.stylee.R

class StyleAdapter(
    private val styles: List<Style>,
    private val onStyleClick: (Style, Boolean) -> Unit,
    private val isChecked: (Long) -> Boolean
) :
    RecyclerView.Adapter<StyleViewHolder>() {

    init {
        // Stable ids come from styleId through getItemId, so each style in the list needs a
        // distinct id.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StyleViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_style, parent, false)
        return StyleViewHolder(view, onStyleClick, isChecked)
    }

    override fun onBindViewHolder(holder: StyleViewHolder, position: Int) {
        holder.bind(styles[position])
    }

    override fun getItemCount() = styles.size

    override fun getItemId(position: Int): Long {
        return styles[position].styleId
    }
}
