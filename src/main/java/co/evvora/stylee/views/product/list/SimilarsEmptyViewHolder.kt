/*
 * Shows the similars list's empty row with an illustration and message chosen by the adapter; both
 * are set once in init, so rebinding the holder never changes them.
 */
package co.evvora.stylee.views.product.list

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import co.evvora.stylee.R
import co.evvora.stylee.extensions.getAppString

class SimilarsEmptyViewHolder(itemView: View, @DrawableRes imageRes: Int, @StringRes textRes: Int): RecyclerView.ViewHolder(itemView) {

    init {
        itemView.findViewById<AppCompatImageView>(R.id.noSimilarsImageView).setImageResource(imageRes)
        // The text comes from getAppString(textRes), not from the view's own context.
        itemView.findViewById<TextView>(R.id.noSimilarsTextView).text = getAppString(textRes)
    }

}
