/*
 * Lists brands for the search filter and reads and writes the chosen set through the
 * SearchViewModel owned by the parent fragment. Once the indexed brand list has loaded, it builds
 * a BrandsAdapter whose callbacks ask hasBrand to draw each checkbox. They call addBrand or
 * removeBrand when the user toggles one.
 */
package co.evvora.stylee.views.components.search.brands

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import co.evvora.data.entities.Brand
import co.evvora.stylee.R
import co.evvora.stylee.views.components.search.SearchViewModel
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BrandsFragment : Fragment() {

    private val viewModel: SearchViewModel by lazy {
        // Scoped to the parent fragment, so any fragment using the same parent gets the same
        // instance. requireParentFragment throws if this fragment is not nested, and lazy puts
        // that off until first use.
        ViewModelProvider(this.requireParentFragment()).get(SearchViewModel::class.java)
    }

    companion object Factory {
        fun create() = BrandsFragment()
    }

    private fun isChecked(brandId: Long): Boolean {
        return viewModel.hasBrand(brandId)
    }

    private fun onBrandClick(brand: Brand, isChecked: Boolean) {
        // isChecked is the checkbox's new state, so true adds the brand and false removes it.
        if (isChecked) {
            viewModel.addBrand(brand)
        } else {
            viewModel.removeBrand(brand)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_brands, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The coroutine is cancelled when the fragment's view is destroyed. The adapter is set
        // only after the brands have loaded, so the list stays empty until then.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val brands = viewModel.getBrandsIndexed()
            with(requireView().findViewById<FastScrollRecyclerView>(R.id.brandsRecyclerView)) {
                layoutManager = LinearLayoutManager(this@BrandsFragment.context)
                adapter = BrandsAdapter(
                    brands,
                    { brand, isChecked ->
                        onBrandClick(brand, isChecked)
                    },
                    { brandId ->
                        isChecked(brandId)
                    }
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
