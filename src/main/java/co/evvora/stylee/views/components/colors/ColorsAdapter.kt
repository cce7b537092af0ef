/*
 * Adapts a fixed list of colors to a RecyclerView. It inflates item_search_color for each row and
 * hands both callbacks to every ColorViewHolder unchanged, so selection logic lives with the
 * caller.
 */
package co.evvora.stylee.views.components.colors

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Color
import co.evvora.stylee.R

class ColorsAdapter(private val colors: List<Color>, private val onColorClick: (Color, Boolean) -> Unit,
                    private val isChecked: (Long) -> Boolean,
) : RecyclerView.Adapter<ColorViewHolder>() {

    init {
        // Stable ids let RecyclerView match rows to items by color id across updates. For this to
        // work, ids must be unique within the list.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        holder.bind(colors[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder =
        ColorViewHolder(itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_color, parent, false),
            onColorClick, isChecked)

    override fun getItemCount(): Int = colors.size

    /**
     * The id is the color's own id, the same value isChecked receives.
     */
    override fun getItemId(position: Int): Long = colors[position].id

}
