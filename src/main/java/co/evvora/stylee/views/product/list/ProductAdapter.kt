/*
 * Shows a product's similar products in a RecyclerView, either as an optional header row followed
 * by product rows, or as a single empty-state row. Both showEmptyState and setSimilars clear the
 * list and set the empty resources. Any emptyImageRes above 0 switches the count, id and view-type
 * methods to one empty row. The two wish callbacks are handed unchanged to every
 * ProductViewHolder.
 */
package co.evvora.stylee.views.product.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Product
import co.evvora.stylee.R

// View types: 1 header, 2 product, 3 empty state
class ProductAdapter(
    private val wishProduct: (Boolean, Product, AppCompatCheckBox) -> Unit,
    private val isWished: (Long, AppCompatCheckBox) -> Unit,
    private val noHeader: Boolean
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Header and empty rows report id 0, and product rows report the product id, so stable ids
        // depend on similar products having distinct ids.
        setHasStableIds(true)
    }


    private val items = ArrayList<Product>()
    @DrawableRes private var emptyImageRes = 0
    @StringRes private var emptyTextRes = 0

    /**
     * With a header, row positions are one ahead of the list, so position 3 reads items[2].
     * Callers must not pass the header position 0.
     */
    private fun getItemAt(position: Int) = if (noHeader) items[position] else items[position-1]


    fun showEmptyState(@DrawableRes emptyImageRes: Int,  @StringRes emptyTextRes: Int) {
        this.emptyImageRes = emptyImageRes
        this.emptyTextRes = emptyTextRes

        items.clear()
        notifyDataSetChanged()
    }

    fun setSimilars(similars: List<Product>) {
        emptyImageRes = 0
        emptyTextRes = 0

        items.clear()
        items.addAll(similars)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        // The empty state wins over the list: with a header, 4 similars give 5 rows, but any
        // emptyImageRes above 0 gives exactly 1.
        return if (emptyImageRes > 0) 1 else if (noHeader) items.size else items.size + 1
    }

    override fun getItemId(position: Int): Long {
        return if(emptyImageRes > 0 || (position == 0 && !noHeader)) 0 else getItemAt(position).id
    }

    override fun getItemViewType(position: Int): Int {
        // Returns 3 for the empty row, 1 for the header at position 0 and 2 for every product row.
        return  if (emptyImageRes > 0) 3 else if(position == 0 && !noHeader) 1 else 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header and empty rows have nothing to bind, because the empty row's image and text are
        // fixed when it is created.
        if(getItemViewType(position) == 2) (holder as ProductViewHolder).bind(getItemAt(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // View type 3 falls to the else branch, which reads the empty resources at creation
            // time.
            2 -> ProductViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_product, parent, false), wishProduct, isWished)
            1 -> ProductHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_product_header, parent, false))
            else -> SimilarsEmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_product_empty, parent, false), emptyImageRes, emptyTextRes)
        }
    }

}
