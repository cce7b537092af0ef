/*
 * Shows a flat list of TypesModel rows: a row without a type becomes a category header, and every
 * other row becomes a checkbox for its type. Both callbacks pass unchanged to each TypeViewHolder,
 * and the fast-scroll bubble shows the category of the row under the thumb.
 */
package co.evvora.stylee.views.components.search.types

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.TypeEntity
import co.evvora.stylee.R
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

class TypesAdapter(
    private val models: List<TypesModel>,
    private val onTypeClick: (typeEntity: TypeEntity, selected: Boolean) -> Unit,
    private val isChecked: (typeId: Long) -> Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FastScrollRecyclerView.SectionedAdapter {

    init {
        // Stable ids need getItemId to give each row a distinct value.
        setHasStableIds(true)
    }

    /**
     * Header rows and type rows both return their category label, so the bubble names the section
     * a type belongs to.
     */
    override fun getSectionName(position: Int): String {
        return models[position].category.label
    }

    override fun getItemCount(): Int = models.size

    /**
     * For example, type 7 gives id 7 and the header of category 3 gives -3, so with positive ids
     * the two ranges never meet.
     */
    override fun getItemId(position: Int): Long {
        // Section rows use the negated category id so they don't clash with type ids
        return models[position].type?.typeId ?: -models[position].category.typeCategoryId.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return if (models[position].type == null) {
            ITEM_VIEW_TYPE_HEADER
        } else {
            ITEM_VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = models[position].type
        val category = models[position].category

        // These casts match getItemViewType, which uses the same null test to pick the holder
        // kind.
        if (item == null) {
            (holder as SectionViewHolder).bindCategory(category)
        } else {
            (holder as TypeViewHolder).bindType(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_VIEW_TYPE_HEADER) {
            SectionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_attribute_section, parent, false)
            )
        } else {
            TypeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_search_type, parent, false),
                onTypeClick,
                isChecked
            )
        }
    }

    companion object {
        const val ITEM_VIEW_TYPE_HEADER = 1
        const val ITEM_VIEW_TYPE_ITEM = 2
    }
}
