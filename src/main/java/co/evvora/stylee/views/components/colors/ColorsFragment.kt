/*
 * Shows the selectable colors as a four-column fast-scroll grid. Selection state is kept in the
 * SearchViewModel owned by the parent fragment. Once the view exists, a coroutine fetches the
 * colors from that view model and only then installs the layout manager and adapter. The adapter
 * routes row clicks to add or remove calls and selection checks to hasColor, so rows always
 * reflect the view model.
 */
package co.evvora.stylee.views.components.colors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import co.evvora.data.entities.Color
import co.evvora.stylee.R
import co.evvora.stylee.views.components.search.SearchViewModel
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ColorsFragment : Fragment() {
    /**
     * The view model is resolved lazily because the parent fragment is only reachable once this
     * fragment is attached. Scoping it to the parent gives every fragment that uses the same
     * parent the same instance.
     */
    private val viewModel: SearchViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(SearchViewModel::class.java)
    }

    companion object Factory {
        fun newInstance(): ColorsFragment {
            return ColorsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_colors, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view lifecycle scope cancels this work if the view is destroyed before the colors
        // arrive, so the grid is never set up on a dead view.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val colors = viewModel.getColors()
            requireView().findViewById<FastScrollRecyclerView>(R.id.colorsRecyclerView).apply {
                layoutManager = GridLayoutManager(this@ColorsFragment.context, 4)
                adapter = ColorsAdapter(colors, ::updateColorSelection, ::isColorChecked)
            }
        }
    }

    private fun isColorChecked(colorId: Long): Boolean = viewModel.hasColor(colorId)

    /**
     * A checked value of true adds the color and false removes it, matching the toggled state sent
     * by the row.
     */
    private fun updateColorSelection(color: Color, checked: Boolean) {
        if (checked) {
            viewModel.addColor(color)
        } else {
            viewModel.removeColor(color)
        }

    }
}
