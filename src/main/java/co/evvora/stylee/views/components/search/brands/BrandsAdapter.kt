/*
 * Feeds a mixed list of section headers and brands to a fast-scroll RecyclerView, choosing each
 * row's type from the sign of its id. Every BrandViewHolder it creates gets the same two
 * callbacks, so a checkbox toggle goes straight to the caller, and checked state is read afresh on
 * each bind.
 */
package co.evvora.stylee.views.components.search.brands

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Brand
import co.evvora.stylee.R
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import java.util.Locale

class BrandsAdapter(
    private val brands: List<Brand>,
    private val onBrandClick: (brand: Brand, isChecked: Boolean) -> Unit,
    private val isChecked: (brandId: Long) -> Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), FastScrollRecyclerView.SectionedAdapter {

    init {
        // Stable ids come straight from the brand ids in getItemId, so every id in the list,
        // headers included, has to be unique.
        setHasStableIds(true)
    }

    override fun getSectionName(position: Int): String {
        // The fast-scroll bubble shows the upper-cased first letter of the label at that position,
        // so "adidas" gives "A". Locale.US keeps that result the same whatever locale the device
        // uses.
        return brands[position].label.substring(0, 1).uppercase(Locale.US)
    }

    override fun getItemCount(): Int = brands.size

    override fun getItemId(position: Int): Long {
        return brands[position].id
    }

    // Negative ids mark section headers (1), the rest are brands (2)
    override fun getItemViewType(position: Int): Int {
        return if (brands[position].id < 0) 1 else 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reuses the type rule, so a holder is cast to the class that onCreateViewHolder built for
        // that same view type.
        if (getItemViewType(position) == 1) {
            (holder as SectionViewHolder).bind(brands[position])
        } else {
            (holder as BrandViewHolder).bind(brands[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            SectionViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_search_attribute_section,
                    parent,
                    false
                )
            )
        } else {
            BrandViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_search_brand, parent, false),
                onBrandClick,
                isChecked
            )
        }
    }
}
