/*
 * Feeds the onboarding ViewPager2 with three pages, building a SplashPageFragment from a different
 * title and message string pair for each position. The count of 3 matches SplashActivity's
 * listener, which treats position 2 as the last page.
 */
package co.evvora.stylee.views.splash

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import co.evvora.stylee.R
import co.evvora.stylee.extensions.getAppString

class SplashPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 3

    /**
     * A new fragment is built each time the pager asks for a position; positions 0 and 1 map to
     * pages one and two, and every other position, including 2, maps to page three.
     */
    override fun createFragment(position: Int): Fragment =
        when (position) {
            0 -> {
                SplashPageFragment.newInstance(
                    getAppString(R.string.splash_page1_title),
                    getAppString(R.string.splash_page1_message)
                )
            }

            1 -> {
                SplashPageFragment.newInstance(
                    getAppString(R.string.splash_page2_title),
                    getAppString(R.string.splash_page2_message)
                )
            }

            else -> {
                SplashPageFragment.newInstance(
                    getAppString(R.string.splash_page3_title),
                    getAppString(R.string.splash_page3_message)
                )
            }
        }
}
