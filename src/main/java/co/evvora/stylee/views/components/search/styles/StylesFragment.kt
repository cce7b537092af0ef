/*
 * Hosts the style picker of the search screen. It lays out every style from the parent fragment's
 * SearchViewModel in a four-column fast-scroll grid and routes checked-state reads and toggles
 * back to that view model. The list is fetched in a coroutine scoped to the view, and the layout
 * manager and adapter are attached only once the list is available.
 */
package co.evvora.stylee.views.components.search.styles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

import co.evvora.data.entities.StyleEntity as Style
import co.evvora.stylee.R
import co.evvora.stylee.views.components.search.SearchViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StylesFragment : Fragment() {

    private val viewModel: SearchViewModel by lazy {
        // The view model is scoped to the parent fragment, so the chosen styles are shared with
        // it. It is lazy because the parent is reachable only after this fragment is attached.
        ViewModelProvider(requireParentFragment())
            .get(SearchViewModel::class.java)
    }

    private fun isChecked(styleId: Long) = viewModel.hasStyle(styleId)

    private fun onStyleClick(style: Style, checked: Boolean) {
        // A true flag adds the style to the view model and false removes it.
        if (checked) {
            viewModel.addStyle(style)
        }
        else {
            viewModel.removeStyle(style)
        }
    }

    companion object {
        fun newInstance(): StylesFragment = StylesFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_styles, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The coroutine is tied to the view lifecycle, so the work is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val styles = viewModel.getStyles()
            requireView().findViewById<FastScrollRecyclerView>(R.id.stylesRecyclerView).layoutManager =
                GridLayoutManager(context, 4)
            requireView().findViewById<FastScrollRecyclerView>(R.id.stylesRecyclerView).adapter =
                StyleAdapter(styles, ::onStyleClick, ::isChecked)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
