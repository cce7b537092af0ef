/*
 * Loads remote images into ImageViews with Glide; the helpers differ only in placeholder, caching
 * and transform. Every request starts from Glide.with(view), so it is tied to that view, and a
 * later load into the same view replaces it. The square loaders use a running spinner from
 * createProgressDrawable as their placeholder, while loadCircle uses a static icon. Only
 * loadSquareFromCache never touches the network, and it tells its caller when the load ends.
 */
package co.evvora.stylee.extensions

import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import co.evvora.stylee.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

fun ImageView.loadCircle(url: String) {
    // Shows the anonymous icon while loading and crops the image to a circle.
    Glide.with(this)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.ic_anonymous)
        .apply(RequestOptions.circleCropTransform())
        .into(this)
}

/**
 * Each call builds a new drawable, so views never share one spinner. start() is needed or it draws
 * motionless.
 */
private fun createProgressDrawable(view: ImageView) =
    CircularProgressDrawable(view.context).apply {
        // These values are in pixels.
        strokeWidth = 5f
        centerRadius = 30f
        // The spinner color comes from the separator color resource, resolved through the
        // application context.
        setColorSchemeColors(getColor(R.color.separator))
        start()
    }

/**
 * DiskCacheStrategy.ALL keeps both the downloaded data and the transformed image on disk, so later
 * loads of the same url can be served without the network.
 */
fun ImageView.loadSquare(url: String) {
    Glide.with(this)
        .load(url)
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(createProgressDrawable(this))
        .into(this)
}

/**
 * A url not already in Glide's caches fails rather than downloading, so onLoadingFinished also
 * fires on a cache miss.
 */
fun ImageView.loadSquareFromCache(url: String, onLoadingFinished: () -> Unit = {}) {
    // Both callbacks return false so Glide still applies the image or error to the view. The
    // callback fires once either way.
    val requestListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            onLoadingFinished()
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            onLoadingFinished()
            return false
        }
    }

    val options = RequestOptions
        .placeholderOf(createProgressDrawable(this))
        .transform(CenterCrop())
        .onlyRetrieveFromCache(true)

    Glide.with(this)
        .load(url)
        .apply(options)
        .listener(requestListener)
        .into(this)
}

/**
 * Rounds the corners without cropping first, unlike loadSquareRoundedCenterCropped.
 */
fun ImageView.loadSquareRounded(url: String) {
    Glide.with(this)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(createProgressDrawable(this))
        .transform(RoundedCorners(getDimensionPixelSize(R.dimen.corner_radius)))
        .into(this)
}

/**
 * Transforms run in order: cropping first puts the rounded corners on the visible square, while
 * the reverse order would crop them away.
 */
fun ImageView.loadSquareRoundedCenterCropped(url: String) {
    Glide.with(this)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(createProgressDrawable(this))
        .transform(CenterCrop(), RoundedCorners(getDimensionPixelSize(R.dimen.corner_radius)))
        .into(this)
}
