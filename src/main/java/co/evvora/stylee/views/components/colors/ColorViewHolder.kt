/*
 * Shows one color choice inside a list row and lets the user toggle it. Each bind asks the
 * isChecked callback, by color id, whether the color is selected. It then shows either a circular
 * remote picture or a tinted plain background. Finally it wires the row's click to flip that state
 * and report it through onColorClick. The label's isSelected flag is the only selection state the
 * row itself keeps.
 */
package co.evvora.stylee.views.components.colors

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Color
import co.evvora.stylee.R
import co.evvora.stylee.extensions.getAppDrawable
import co.evvora.stylee.extensions.loadCircle

class ColorViewHolder(itemView: View, private val onColorClick: (Color, Boolean) -> Unit,
                      private val isChecked: (Long) -> Boolean,
) : RecyclerView.ViewHolder(itemView) {

    fun bind(color: Color) {
        val textView = itemView.findViewById<TextView>(R.id.colorTextView)
        // Selection is read from the callback on every bind, so a recycled row shows the current
        // choice and not the state left by the row that used it before.
        textView.isSelected = isChecked(color.id)
        itemView.findViewById<TextView>(R.id.colorTextView).text = color.label.capitalize()
        // The else branch clears the image because a recycled row may still hold a picture from an
        // earlier color.
        if (color.isHttpPictureUrl()) {
            itemView.findViewById<ImageView>(R.id.colorImageView).loadCircle(color.pictureUrl)
            itemView.findViewById<ImageView>(R.id.colorImageView)
                .setBackground(getAppDrawable(R.drawable.bkg_avatar))
        } else {
            // Plain colors are shown as a tinted background instead of a picture
            itemView.findViewById<ImageView>(R.id.colorImageView).setImageDrawable(null)
            itemView.findViewById<ImageView>(R.id.colorImageView).backgroundTintList =
                ColorStateList.valueOf(color.getParsedColor())
        }
        itemView.findViewById<LinearLayout>(R.id.colorContainer).setOnClickListener {
            // The new state is the opposite of what the label shows. For example, an unselected
            // label gives selected = true, which the callback receives before the label is updated
            // to match.
            val selected = !itemView.findViewById<TextView>(R.id.colorTextView).isSelected
            onColorClick(color, selected)
            itemView.findViewById<TextView>(R.id.colorTextView).isSelected = selected
        }
    }
}
