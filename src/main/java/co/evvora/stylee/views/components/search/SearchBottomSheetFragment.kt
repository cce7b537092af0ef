/*
 * A bottom sheet dialog lets the user choose search filters across four tabbed pages (styles,
 * colors, brands and types), and each tab header shows a count badge. The factory packs the
 * starting selections into the fragment arguments. onViewCreated then reads them back, builds the
 * tab headers, attaches the pager and tab mediator, observes the view model's state to refresh the
 * badges, and only after that seeds the view model. Applying passes the view model's current
 * selections to the activity's openSearch and then dismisses the sheet.
 */
package co.evvora.stylee.views.components.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import co.evvora.data.entities.Brand
import co.evvora.data.entities.Color
import co.evvora.data.entities.StyleEntity
import co.evvora.data.entities.TypeEntity
import co.evvora.stylee.R
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.openSearch
import co.evvora.stylee.views.components.search.SearchViewModel.ViewState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator

class SearchBottomSheetFragment: BottomSheetDialogFragment() {

    /**
     * Every list defaults to empty, so callers can pass only the filters they have. Each list is
     * wrapped in an ArrayList because Bundle stores parcelable lists only in that form. The keys
     * must match the ones read back in onViewCreated.
     */
    companion object FACTORY {
        fun newInstance(
            colors: List<Color> = emptyList(),
            types: List<TypeEntity> = emptyList(),
            brands: List<Brand> = emptyList(),
            styles: List<StyleEntity> = emptyList()
        ): SearchBottomSheetFragment {
            val fragment = SearchBottomSheetFragment()

            val bundle = Bundle()
            bundle.putParcelableArrayList("SEARCH_COLORS", ArrayList(colors))
            bundle.putParcelableArrayList("SEARCH_TYPES", ArrayList(types))
            bundle.putParcelableArrayList("SEARCH_BRANDS", ArrayList(brands))
            bundle.putParcelableArrayList("SEARCH_STYLES", ArrayList(styles))
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * The view model is created lazily, on first use in onViewCreated. Its ViewModelProvider is
     * keyed to this fragment, so it lives in this fragment's ViewModelStore and survives
     * configuration changes along with it.
     */
    private val viewModel by lazy { ViewModelProvider(this, SearchViewModelFactory())[SearchViewModel::class.java] }

    /**
     * The section views stay null until onViewCreated builds them, which is why the state observer
     * reaches them through safe calls.
     */
    private var stylesSection: SearchSectionView ?= null
    private var colorsSection: SearchSectionView ?= null
    private var brandsSection: SearchSectionView ?= null
    private var typesSection: SearchSectionView ?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_search, container, false)
    }

    /**
     * The sheet opens fully expanded and skips the collapsed state, so swiping down goes straight
     * from expanded to hidden. The casts rely on BottomSheetDialogFragment supplying a
     * BottomSheetDialog.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (dialog as BottomSheetDialog).behavior.isFitToContents = true
        (dialog as BottomSheetDialog).behavior.isHideable = true
        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        (dialog as BottomSheetDialog).behavior.skipCollapsed = true

        // A missing argument gives an empty list, and toList turns the stored ArrayList into a
        // separate read-only copy.
        val colors = arguments?.getParcelableArrayList<Color>("SEARCH_COLORS")?.toList() ?: emptyList()
        val types = arguments?.getParcelableArrayList<TypeEntity>("SEARCH_TYPES")?.toList() ?: emptyList()
        val brands = arguments?.getParcelableArrayList<Brand>("SEARCH_BRANDS")?.toList() ?: emptyList()
        val styles = arguments?.getParcelableArrayList<StyleEntity>("SEARCH_STYLES")?.toList() ?: emptyList()

        // Positions 0 to 3 in the mediator below must follow SearchPagerAdapter's page order:
        // styles, colors, brands, types.
        stylesSection = SearchSectionView(requireContext(), getAppString(R.string.search_styles))
        colorsSection = SearchSectionView(requireContext(), getAppString(R.string.search_colors))
        brandsSection = SearchSectionView(requireContext(), getAppString(R.string.search_brands))
        typesSection = SearchSectionView(requireContext(), getAppString(R.string.search_types))

        // FragmentStateAdapter built from this fragment hosts the pages as child fragments, so
        // they follow this fragment's lifecycle.
        view.findViewById<ViewPager2>(R.id.searchViewPager).adapter = SearchPagerAdapter(this)

        // The mediator calls this lambda once per page to replace the default tab label with the
        // matching section view.
        TabLayoutMediator(view.findViewById(R.id.tabLayout), view.findViewById<ViewPager2>(R.id.searchViewPager)) { tab, position ->
            when(position) {
                0 -> tab.customView = stylesSection
                1 -> tab.customView = colorsSection
                2 -> tab.customView = brandsSection
                3 -> tab.customView = typesSection
            }
        }.attach()

        // Init sets all four badges at once and Idle clears them all, while each counter state
        // updates a single badge. For example, ColorCounter with count 3 shows "3" on the colors
        // tab only.
        viewModel.state.observe(this, Observer<ViewState> {
            when {
                it is ViewState.Init -> {
                    stylesSection?.setBadge(it.styleCount)
                    brandsSection?.setBadge(it.brandCount)
                    colorsSection?.setBadge(it.colorCount)
                    typesSection?.setBadge(it.typeCount)
                }
                it == ViewState.Idle -> {
                    stylesSection?.setBadge(0)
                    brandsSection?.setBadge(0)
                    colorsSection?.setBadge(0)
                    typesSection?.setBadge(0)
                }
                it is ViewState.ColorCounter -> colorsSection?.setBadge(it.count)
                it is ViewState.TypeCounter -> typesSection?.setBadge(it.count)
                it is ViewState.BrandCounter -> brandsSection?.setBadge(it.count)
                it is ViewState.StyleCounter -> stylesSection?.setBadge(it.count)
            }
        })

        view.findViewById<AppCompatButton>(R.id.buttonApply).setOnClickListener { applyFilters() }
        view.findViewById<View>(R.id.buttonClose).setOnClickListener { closeSheet() }

        // This runs after the sections and the observer exist, so the restored counts can reach
        // the badges. Only a new sheet takes its arguments; a recreated one keeps the view
        // model's selection.
        if (savedInstanceState == null) viewModel.restoreSelection(colors, types, brands, styles)
        else with(viewModel) {
            // Each set is copied with toList, so restoreSelection receives snapshots that are
            // independent of the view model's collections it is restoring into.
            restoreSelection(selectedColors.toList(), selectedTypes.toList(),
                selectedBrands.toList(), selectedStyles.toList())
        }
    }

    /**
     * commitAllowingStateLoss lets the sheet be added even after the manager has saved its state,
     * but the addition can then be lost if the state is restored. Any IllegalStateException from
     * building or committing the transaction is swallowed here.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            // The sheet is silently not shown.
        }
    }

    private fun closeSheet() {
        dismiss()
    }

    /**
     * When the fragment is detached from its activity, the null activity skips the search, but the
     * sheet is still dismissed.
     */
    private fun applyFilters() {
        activity?.openSearch(
            colors = viewModel.selectedColors.toList(),
            types = viewModel.selectedTypes.toList(),
            brands = viewModel.selectedBrands.toList(),
            styles = viewModel.selectedStyles.toList()
        )

        closeSheet()
    }
}
