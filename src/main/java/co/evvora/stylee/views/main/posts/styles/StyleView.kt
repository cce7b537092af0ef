/*
 * Draws one round style chip. Id 0 shows the built-in All icon, id -1 shows the my Muses icon, and
 * any other id loads its picture URL as a circle. Every chip starts deselected. select and
 * deselect then swap the background and icon tint, so the caller keeps track of which chip is
 * active.
 */
package co.evvora.stylee.views.main.posts.styles

import android.content.Context
import android.widget.RelativeLayout
import co.evvora.stylee.R
import co.evvora.stylee.extensions.getColorStateList
import co.evvora.stylee.extensions.getDimensionPixelSize
import co.evvora.stylee.extensions.getAppDrawable
import co.evvora.stylee.extensions.loadCircle
import kotlinx.android.synthetic.main.item_style.view.*

class StyleView(context: Context, styleId: Long, pictureUrl: String?) : RelativeLayout(context) {
    // pictureUrl defaults to null, which is enough for the 0 and -1 chips.
    companion object factory {
        fun create(context: Context, styleId: Long, pictureUrl: String? = null): StyleView {
            return StyleView(context, styleId, pictureUrl)
        }
    }

    init {
        // The layout must be inflated first, because the synthetic styleImageView lookup finds the
        // view inside it.
        inflate(context, R.layout.item_style, this)

        when (styleId) {
            0L -> {
                styleImageView.setImageResource(R.drawable.ic_all)
                val padding = getDimensionPixelSize(R.dimen.style_default_padding)
                styleImageView.setPadding(padding, padding, padding, padding)
                deselect()
            }
            -1L -> {
                styleImageView.setImageResource(R.drawable.ic_my_muses)
                val padding = getDimensionPixelSize(R.dimen.style_my_muses_padding)
                styleImageView.setPadding(padding, padding, padding, padding)
                deselect()
            }
            else -> {
               // With a null URL the image is left empty.
               pictureUrl?.let {
                   styleImageView.loadCircle(it)
               }

                deselect()
            }
        }


    }

    fun select() {
        styleImageView.background = getAppDrawable(R.drawable.bkg_style)
        // A selected chip shows a white tint on bkg_style, while a deselected one shows
        // colorPrimary on bkg_style_unselected.
        styleImageView.imageTintList = getColorStateList(R.color.white)
    }

    fun deselect() {
        styleImageView.background = getAppDrawable(R.drawable.bkg_style_unselected)
        styleImageView.imageTintList = getColorStateList(R.color.colorPrimary)
    }

}
