/*
 * Builds a tab header by inflating the section layout into itself and setting its label once. It
 * shows a numeric badge only for positive counts.
 */
package co.evvora.stylee.views.components.search

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import co.evvora.stylee.R
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.show

class SearchSectionView(context: Context, label: String): RelativeLayout(context) {
    init {
        inflate(context, R.layout.item_search_section, this)
        findViewById<TextView>(R.id.searchSectionLabelTextView).text = label
    }

    /**
     * For example, setBadge(5) shows "5". Zero or a negative number only hides the badge and
     * leaves the previous text in place.
     */
    fun setBadge(number: Int) {
        if (number > 0) {
            findViewById<TextView>(R.id.searchSectionBadgeTextView).text = number.toString()
            findViewById<TextView>(R.id.searchSectionBadgeTextView).show()
        } else {
            findViewById<TextView>(R.id.searchSectionBadgeTextView).hide()
        }
    }
}
