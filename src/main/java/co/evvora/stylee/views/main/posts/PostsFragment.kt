/*
 * Shows a tab strip above a ViewPager2 of post lists: one page for all posts, an optional page for
 * followed influencers, then one page per style. The view model's postsInit data rebuilds the
 * pager and its tabs through setupPager. Its influencers data only adds, removes or refreshes the
 * influencer page through the adapter. Tab views are built by the mediator using the same position
 * mapping as the adapter, so the two must be changed together. Page changes are reported to the
 * view model, and the tab listener toggles each StyleView's selected look.
 */
package co.evvora.stylee.views.main.posts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import co.evvora.data.entities.Influencer
import co.evvora.data.entities.StyleEntity
import co.evvora.data.helpers.Logger
import co.evvora.stylee.R
import co.evvora.stylee.views.main.posts.styles.StyleView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class PostsFragment : Fragment() {

    private val viewModel: PostsViewModel by lazy {
        ViewModelProvider(
            this,
            PostsViewModelFactory()
        ).get(PostsViewModel::class.java)
    }

    /**
     * Reports each newly selected page to the view model, passing whether the influencer page is
     * present along with the styles, since that extra page shifts every style page by one.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            viewModel.trackStyleClick(adapter.influencers.isNotEmpty(), adapter.styles, position)
        }
    }

    /**
     * Shared by setupPager, the tab configuration and the observers; its lists are what both the
     * pages and the tabs read.
     */
    private val adapter by lazy {
        PostsPagerAdapter(this)
    }

    /** The mediator and tab listener of the last setupPager, removed before it runs again. */
    private var tabLayoutMediator: TabLayoutMediator? = null
    private val tabListener = PostsTabListener()

    private fun setupPager(styles: List<StyleEntity>, influencers: List<Influencer>) {
        Logger.logInfo("PostsFragment init")
        val pager: ViewPager2 = requireView().findViewById(R.id.postsViewPager)
        pager.apply {
            adapter = this@PostsFragment.adapter
            // Swiping is off, so pages change only when a tab is tapped.
            isUserInputEnabled = false
            // One more than the style count keeps every page alive on both sides of the current
            // one: 3 styles plus the influencer page make 5 pages, and a limit of 4 reaches all of
            // them from any position.
            offscreenPageLimit = styles.size + 1
        }
        val tabLayout: TabLayout = requireView().findViewById(R.id.postsTabLayout)

        tabLayout.removeAllTabs()

        // The old mediator and listener are dropped first because postsInit can fire more than
        // once, and a leftover mediator or a duplicate listener would also drive the same
        // TabLayout.
        tabLayoutMediator?.detach()
        tabLayout.removeOnTabSelectedListener(tabListener)
        val tabLayoutMediator = TabLayoutMediator(
                tabLayout, pager,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    val styleView =
                        if (adapter.influencers.isEmpty()) {
                            // Without influencers, tab 0 is the all-posts tab (id 0) and tab n
                            // shows styles[n - 1].
                            when (position) {
                                0 -> StyleView.factory.create(requireContext(), 0L)
                                else -> (adapter.styles[position - 1]).let {
                                    StyleView.factory.create(
                                        requireContext(),
                                        it.styleId,
                                        it.pictureUrl
                                    )
                                }
                            }
                        } else {
                            // With influencers, tab 1 is the influencer tab (id -1L) and styles
                            // start at tab 2, matching createFragment in PostsPagerAdapter.
                            when (position) {
                                0 -> StyleView.factory.create(requireContext(), 0L)
                                1 -> StyleView.factory.create(
                                    requireContext(),
                                    -1L
                                )
                                else -> adapter.styles[position - 2].let {
                                    StyleView.factory.create(
                                        requireContext(),
                                        it.styleId,
                                        it.pictureUrl
                                    )
                                }
                            }
                        }
                    tab.customView = styleView

                    // Clipping is turned off on the tab, on its custom view and on the tab strip
                    // so StyleView content can draw outside its bounds.
                    tab.view.clipToPadding = false
                    tab.view.clipChildren = false

                    (tab.customView as ViewGroup).clipToPadding = false
                    (tab.customView as ViewGroup).clipChildren = false
                })
        tabLayoutMediator.attach()
        this.tabLayoutMediator = tabLayoutMediator
        (tabLayout.getChildAt(0) as ViewGroup).clipToPadding = false
        (tabLayout.getChildAt(0) as ViewGroup).clipChildren = false
        tabLayout.addOnTabSelectedListener(tabListener)
        // Data is set after attach because the attached mediator watches the adapter and rebuilds
        // the tabs from the new lists when notifyDataSetChanged fires.
        adapter.setData(styles, influencers)
    }

    /**
     * Mirrors tab selection onto the StyleView custom views; a tab whose custom view is null is
     * skipped.
     */
    class PostsTabListener : TabLayout.OnTabSelectedListener {


        override fun onTabReselected(tab: TabLayout.Tab?) {
            // not implemented
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            (tab?.customView as StyleView?)?.deselect()
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            (tab?.customView as StyleView?)?.select()
        }
    }

    companion object {
        /**
         * Stores the style id in the arguments under the "Style" key, with 0 as the default.
         */
        fun newInstance(styleId: Long = 0) = PostsFragment().apply {
            Bundle().apply {
                putLong("Style", styleId)
            }.let(::setArguments)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_posts, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the callback added in onViewCreated so the destroyed view's pager stops
        // calling into the view model.
        requireView().findViewById<ViewPager2>(R.id.postsViewPager).unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // postsInit delivers a styles and influencers pair and rebuilds pager and tabs, while the
        // influencers stream only updates the influencer page.
        viewModel.postsInit.observe(viewLifecycleOwner, Observer { (styles, influencers) ->
            setupPager(styles, influencers)
        })
        viewModel.influencers.observe(viewLifecycleOwner, Observer { influencers ->
            adapter.setInfluencers(influencers)
        })
        requireView().findViewById<ViewPager2>(R.id.postsViewPager).registerOnPageChangeCallback(pageChangeListener)
    }
}
