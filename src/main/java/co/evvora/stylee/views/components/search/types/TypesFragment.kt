/*
 * Hosts the type picker list. Once the view exists, it loads TypesModel rows from the
 * SearchViewModel and attaches a TypesAdapter whose callbacks read and change the view model's
 * selected types.
 */
package co.evvora.stylee.views.components.search.types

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import co.evvora.data.entities.TypeEntity
import co.evvora.stylee.R
import co.evvora.stylee.views.components.search.SearchViewModel
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TypesFragment : Fragment() {
  /**
   * Scoped to the parent fragment, so selections reach the same view model instance the parent
   * uses. requireParentFragment throws if this fragment is not nested in another.
   */
  private val viewModel: SearchViewModel by lazy {
    ViewModelProvider(requireParentFragment()).get(SearchViewModel::class.java)
  }

  companion object {
    fun newInstance() = TypesFragment()
  }

  private fun isChecked(typeId: Long) = viewModel.hasType(typeId)

  private fun updateType(type: TypeEntity, isChecked: Boolean) {
    if (isChecked) {
      viewModel.addType(type)
    } else {
      viewModel.removeType(type)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_types, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The view lifecycle scope cancels this coroutine when the view is destroyed. The layout
    // manager is set before the adapter so rows can lay out as soon as they are attached.
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
      val models = viewModel.getTypeWithCategories()
      requireView().findViewById<FastScrollRecyclerView>(R.id.typesRecyclerView).layoutManager =
        LinearLayoutManager(context)
      requireView().findViewById<FastScrollRecyclerView>(R.id.typesRecyclerView).adapter =
        TypesAdapter(models, { type, isChecked ->
          updateType(
            type,
            isChecked
          )
        }, { typeId -> isChecked(typeId) })
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
