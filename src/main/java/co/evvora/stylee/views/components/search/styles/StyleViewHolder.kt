/*
 * Binds one style to a grid cell and toggles its selection on tap. On every bind the selected
 * state is read from isChecked and shown through the label's isSelected flag. A tap flips that
 * flag, reports the new state to onStyleClick, and then updates the label without a rebind.
 */
package co.evvora.stylee.views.components.search.styles

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.evvora.data.entities.StyleEntity as Style
import co.evvora.stylee.R
import co.evvora.stylee.extensions.getColorStateList
import co.evvora.stylee.extensions.getAppDrawable
import co.evvora.stylee.extensions.loadCircle


class StyleViewHolder constructor(
    itemView: View,
    private val onStyleClick: (Style, Boolean) -> Unit,
    private val isChecked: (Long) -> Boolean
) : RecyclerView.ViewHolder(itemView) {
    fun bind(style: Style) {
        with(itemView, {
            // This is read again on every bind, so a recycled view shows this style's state rather
            // than the one left from its previous style.
            findViewById<TextView>(R.id.styleTextView).isSelected = isChecked(style.styleId)
            findViewById<TextView>(R.id.styleTextView).text = style.label.capitalize()
            findViewById<ImageView>(R.id.styleImageView).loadCircle(style.pictureUrl)
            findViewById<ImageView>(R.id.styleImageView).background =
                getAppDrawable(R.drawable.bkg_style_unselected)
            findViewById<ImageView>(R.id.styleImageView).imageTintList =
                getColorStateList(
                    R.color.colorPrimary
                )
            findViewById<LinearLayout>(R.id.styleLayout).setOnClickListener {
                // The next state is the inverse of what the label shows, so a selected label gives
                // false.
                val isNowSelected = !findViewById<TextView>(R.id.styleTextView).isSelected
                onStyleClick(style, isNowSelected)
                findViewById<TextView>(R.id.styleTextView).isSelected = isNowSelected
            }
        })
    }
}
