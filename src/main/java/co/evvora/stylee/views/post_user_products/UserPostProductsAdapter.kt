/*
 * Lists a post's products, or one placeholder row when the list is empty. View type 1 is a product
 * row and 2 is the placeholder. The count, the item ids, the view types and the binding all branch
 * on the same emptiness check.
 */
package co.evvora.stylee.views.post_user_products

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Product
import co.evvora.stylee.R

class UserPostProductsAdapter(private val products: List<Product>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Stable ids rely on getItemId: products give their own id, and the lone placeholder gets
        // 0.
        setHasStableIds(true)
    }

    /**
     * An empty list gives a count of 1, for the placeholder; three products give 3.
     */
    override fun getItemCount(): Int = if (products.isEmpty()) 1 else products.size

    override fun getItemId(position: Int): Long = if (products.isEmpty()) 0L else products[position].id

    override fun getItemViewType(position: Int): Int = if (products.isEmpty()) 2 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder rows are skipped here. The cast holds because onCreateViewHolder always
        // builds a ProductViewHolder for type 1.
        if (getItemViewType(position) == 1) {
            with(holder as ProductViewHolder) {
                bind(products[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any view type other than 1 inflates the empty layout.
            1 -> ProductViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_post_product, parent, false))
            else -> EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_post_product_empty, parent, false))
        }
    }
}
