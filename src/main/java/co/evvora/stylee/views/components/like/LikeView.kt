/*
 * Lets the user rate one post at level 1, 2 or 3 and shows a summary of its votes. Pressing the
 * vote button or the current-rating container opens a popup with three icons. Dragging across the
 * popup enlarges the icon under the finger and moves a label beside it, and lifting the finger
 * submits that rating and closes the popup. While the popup is open, the host fragment's post list
 * and swipe-to-refresh are frozen, and closing the popup releases them. The user's stored rating
 * arrives through a LiveData observed while attached, which redraws the button and the summary.
 */
package co.evvora.stylee.views.components.like

import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.evvora.data.entities.Post
import co.evvora.data.helpers.Logger
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.base.POPUP_TYPE_LIKE
import co.evvora.stylee.extensions.getDimensionPixelSize
import co.evvora.stylee.extensions.getQuantityString
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.makeInvisible
import co.evvora.stylee.extensions.show
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager

/**
 * hideProductsOnLike runs each time the popup opens.
 */
class LikeView(private val fragment: Fragment,
               private val likeInterface: LikeInterface,
               private val post: Post,
               private val hideProductsOnLike: () -> Unit) : LinearLayout(fragment.context) {

    /**
     * Built once in setupViews and reused for every gesture.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Stored rating from likeLiveData, 0 when none; validateSelection uses it to skip resending
     * the same rating and to pick which counter to decrement.
     */
    private var userLike = 0
    /**
     * Rating under the finger in the current gesture: 0 for none, 1 to 3 for the left, middle and
     * right thirds.
     */
    private var selectedLike = 0
    private val likeLiveData: LiveData<Int>

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // viewLifecycleOwner throws when the fragment has no view, so attaching needs the
        // fragment's view to exist.
        likeLiveData.observe(fragment.viewLifecycleOwner, likeObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        likeLiveData.removeObserver(likeObserver)
    }

    /** VIEW CACHE  */
    private var viewCache: HashMap<Int, View>? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(@IdRes id: Int): T {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!!.getOrPut(id) { this.findViewById(id) } as T
    }

    /**
     * A value of 2 hides the vote button and shows the second rating's icon and text; 0 brings the
     * vote button back. The summary is then redrawn from the post's counters, which
     * validateSelection may already have changed.
     */
    private val likeObserver = Observer<Int> {
        userLike = it
        if (it > 0) {
            setUserLike(it)
        } else {
            findView<AppCompatTextView>(R.id.voteButton).show()
            findView<LinearLayout>(R.id.userLikeContainer).hide()
        }
        setGlobalLikes(post)
    }

    /**
     * Each call starts a 100 ms animation that replaces any running scale on that view; 1.0
     * restores the normal size.
     */
    private fun scaleView(imageView: ImageView, scale: Float) {
        imageView.animate().scaleX(scale).scaleY(scale).setDuration(100L)
    }

    /**
     * Only the label animates its bounds when showLabel moves its constraints.
     */
    private val transition = ChangeBounds().also {
        it.duration = 100L
        it.addTarget(R.id.labelTextView)
        it.interpolator = FastOutSlowInInterpolator()
    }

    /**
     * An id of 0 binds to the parent edge, so the first rating spans parent start to guideline33
     * and the third spans guideline66 to parent end.
     */
    private fun showLabel(text: String, startId: Int, endId: Int) {
        popupWindow?.contentView?.let { popupView ->
            popupView.findViewById<TextView>(R.id.labelTextView).text = text

            // Shown again here because leaving all areas makes the container invisible.
            popupView.findViewById<ConstraintLayout>(R.id.labelContainer).show()

            // Must start before applyTo so the constraint change is animated, not snapped.
            TransitionManager.beginDelayedTransition(popupView.findViewById<ConstraintLayout>(R.id.labelContainer), transition)

            val constraintSet = ConstraintSet()
            constraintSet.clone(popupView.findViewById<ConstraintLayout>(R.id.labelContainer))

            constraintSet.connect(
                R.id.labelTextView, ConstraintSet.TOP,
                0, ConstraintSet.TOP, 0
            )
            constraintSet.connect(
                R.id.labelTextView, ConstraintSet.BOTTOM,
                0, ConstraintSet.BOTTOM, 0
            )

            constraintSet.connect(
                R.id.labelTextView, ConstraintSet.START,
                startId, ConstraintSet.START, 0
            )
            constraintSet.connect(
                R.id.labelTextView, ConstraintSet.END,
                endId, ConstraintSet.END, 0
            )

            constraintSet.applyTo(popupView.findViewById<ConstraintLayout>(R.id.labelContainer))
        }
    }

    /**
     * Scrolling comes back even if the popup was never created.
     */
    private fun dismissPopup() {
        enableScrolling()
        popupWindow?.dismiss()
    }

    /**
     * The popup view is inflated with no parent and sized by a dimension width and wrapped height;
     * both triggers share one touch listener.
     */
    private fun setupViews() {
        inflate(context, R.layout.view_like, this)
        val popupView = inflate(context, R.layout.view_like_popup, null)
        popupWindow = PopupWindow(
            popupView,
            getDimensionPixelSize(R.dimen.like_popup_width),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        findView<AppCompatTextView>(R.id.voteButton).setOnTouchListener(touchListener)
        findView<LinearLayout>(R.id.userLikeContainer).setOnTouchListener(touchListener)
    }

    /**
     * Returns false when the activity is not a BaseActivity. Otherwise it returns the result of
     * showNotConnectedPopup(POPUP_TYPE_LIKE).
     */
    private fun canLike(): Boolean {
        val activity = fragment.activity
        return (activity as? BaseActivity)?.showNotConnectedPopup(POPUP_TYPE_LIKE) ?: false
    }

    /**
     * Needs the fragment's view to hold both ids; view!! throws if it has already been destroyed.
     */
    private fun enableScrolling() {
        (fragment.view!!.findViewById<RecyclerView>(R.id.postsRecyclerView)).suppressLayout(false)
        fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.postsSwipeRefreshLayout).isEnabled = true
    }

    private fun disableScrolling() {
        (fragment.view!!.findViewById<RecyclerView>(R.id.postsRecyclerView)).suppressLayout(true)
        fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.postsSwipeRefreshLayout).isEnabled = false
    }

    private fun performStrongHaptic() {
        // Uses CONFIRM only above API level R, CLOCK_TICK otherwise; the flag plays it whatever
        // the global haptic setting is.
        performHapticFeedback(if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.CLOCK_TICK, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
    }

    private fun performLightHaptic() {
        performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
    }

    private fun showPopup() {
        hideProductsOnLike()

        disableScrolling()
        // Anchored below this view; the negative offsets shift it left and up by the dimension
        // amounts.
        popupWindow?.showAsDropDown(
            this,
            -getDimensionPixelSize(R.dimen.like_popup_x_offset),
            -getDimensionPixelSize(R.dimen.like_popup_y_offset),
            Gravity.BOTTOM
        )
        // Enlarges the stored rating so the user sees it on opening: userLike 2 gives the middle
        // icon 2x and the others 0.9x, while 0 keeps all at 1x. selectedLike stays 0, so lifting
        // without moving sends nothing.
        popupWindow?.contentView?.let { view ->
            when (userLike) {
                1 -> {
                    view.findViewById<ImageView>(R.id.likeWhyNotImageView).apply {
                        scaleView(this, 2.0f)
                    }
                    view.findViewById<ImageView>(R.id.likeHotImageView).apply {
                        scaleView(this, 0.9f)
                    }
                    view.findViewById<ImageView>(R.id.likeOmgImageView).apply {
                        scaleView(this, 0.9f)
                    }
                }
                2 -> {
                    view.findViewById<ImageView>(R.id.likeWhyNotImageView).apply {
                        scaleView(this, 0.9f)
                    }
                    view.findViewById<ImageView>(R.id.likeHotImageView).apply {
                        scaleView(this, 2.0f)
                    }
                    view.findViewById<ImageView>(R.id.likeOmgImageView).apply {
                        scaleView(this, 0.9f)
                    }
                }
                3 -> {
                    view.findViewById<ImageView>(R.id.likeWhyNotImageView).apply {
                        scaleView(this, 0.9f)
                    }
                    view.findViewById<ImageView>(R.id.likeHotImageView).apply {
                        scaleView(this, 0.9f)
                    }
                    view.findViewById<ImageView>(R.id.likeOmgImageView).apply {
                        scaleView(this, 2.0f)
                    }
                }
                else -> {
                    view.findViewById<ImageView>(R.id.likeWhyNotImageView).apply {
                        scaleView(this, 1.0f)
                    }
                    view.findViewById<ImageView>(R.id.likeHotImageView).apply {
                        scaleView(this, 1.0f)
                    }
                    view.findViewById<ImageView>(R.id.likeOmgImageView).apply {
                        scaleView(this, 1.0f)
                    }
                }
            }
        }
    }

    /**
     * Any top level other than 1 or 2 shows the third label; a total of 0 or less hides the
     * summary.
     */
    private fun setGlobalLikes(currentPost: Post) {
        Logger.logInfo("LikeView - setGlobalLikes : " + currentPost.id)
        val likesCount = currentPost.getLikesTotal()
        if (likesCount > 0) {
            val topLikesLevel = currentPost.getTopLikesLevel()

            // The plural form is chosen from likesCount.
            findView<TextView>(R.id.postNumberOfLikesTextView).text = getQuantityString(R.plurals.posts_vote, likesCount)
            findView<LinearLayout>(R.id.postLevelOfLikesContainer).show()

            when (topLikesLevel) {
                1 -> findView<TextView>(R.id.postLevelOfLikesTextView).setText(R.string.like_why_not)
                2 -> findView<TextView>(R.id.postLevelOfLikesTextView).setText(R.string.like_hot)
                else -> findView<TextView>(R.id.postLevelOfLikesTextView).setText(R.string.like_omg)
            }

        } else findView<LinearLayout>(R.id.postLevelOfLikesContainer).hide()
    }

    /**
     * Any value other than 1 or 2 shows the third rating; the observer only calls this for values
     * above 0.
     */
    private fun setUserLike(like: Int) {
        findView<AppCompatTextView>(R.id.voteButton).hide()
        findView<LinearLayout>(R.id.userLikeContainer).show()
        when(like) {
            1 -> {
                findView<ImageView>(R.id.postUserLikeImageView).setImageResource(R.drawable.ic_like_why_not)
                findView<TextView>(R.id.postUserLikeTextView).setText(R.string.like_why_not)
            }
            2 -> {
                findView<ImageView>(R.id.postUserLikeImageView).setImageResource(R.drawable.ic_like_hot)
                findView<TextView>(R.id.postUserLikeTextView).setText(R.string.like_hot)
            }
            else -> {
                findView<ImageView>(R.id.postUserLikeImageView).setImageResource(R.drawable.ic_like_omg)
                findView<TextView>(R.id.postUserLikeTextView).setText(R.string.like_omg)
            }
        }
    }

    /**
     * x and y are raw screen coordinates, matching getLocationOnScreen. The overlay is split into
     * three bands that reach 100 px above and below it. With the overlay at x=60 and width 301,
     * width / 3 is 100, giving [60,160), [160,260) and [260,361); Rect.contains includes left and
     * top but not right or bottom.
     */
    private fun updateHover(x: Int, y: Int) {
        popupWindow?.contentView?.let { view ->
            val overlay = view.findViewById<ImageView>(R.id.overlayImageView)
            val location = IntArray(2)
            overlay.getLocationOnScreen(location)

            val width = overlay.width
            val height = overlay.height

            val top = location[1] - 100
            val bottom = location[1] + height + 100

            // 3 areas : 1 2 3
            val hoverRect1 = Rect(
                location[0],
                top,
                location[0] + width / 3,
                bottom
            )

            val hoverRect2 = Rect(
                location[0] + width / 3,
                top,
                location[0] + width / 3 * 2,
                bottom
            )

            val hoverRect3 = Rect(
                location[0] + width / 3 * 2,
                top,
                location[0] + width,
                bottom
            )

            // Each branch acts only when the band changes, so the tick and the animation fire once
            // on entry, not on every move.
            if (hoverRect1.contains(x, y)) {
                if (selectedLike != 1) {
                    performLightHaptic()

                    view.findViewById<ImageView>(R.id.likeWhyNotImageView).apply {
                        scaleView(this, 2.0f)
                    }
                    view.findViewById<ImageView>(R.id.likeHotImageView).apply {
                        scaleView(this, 0.9f)
                    }
                    view.findViewById<ImageView>(R.id.likeOmgImageView).apply {
                        scaleView(this, 0.9f)
                    }
                    selectedLike = 1
                    showLabel(text = getAppString(R.string.like_why_not), 0, R.id.guideline33)
                }
            } else if (hoverRect2.contains(x, y)) {
                if (selectedLike != 2) {
                    performLightHaptic()
                    view.findViewById<ImageView>(R.id.likeWhyNotImageView).apply {
                        scaleView(this, 0.9f)
                    }
                    view.findViewById<ImageView>(R.id.likeHotImageView).apply {
                        scaleView(this, 2.0f)
                    }
                    view.findViewById<ImageView>(R.id.likeOmgImageView).apply {
                        scaleView(this, 0.9f)
                    }
                    selectedLike = 2
                    showLabel(text = getAppString(R.string.like_hot), R.id.guideline33, R.id.guideline66)
                }
            } else if (hoverRect3.contains(x, y)) {
                if (selectedLike != 3) {
                    performLightHaptic()
                    view.findViewById<ImageView>(R.id.likeWhyNotImageView).apply {
                        scaleView(this, 0.9f)
                    }
                    view.findViewById<ImageView>(R.id.likeHotImageView).apply {
                        scaleView(this, 0.9f)
                    }
                    view.findViewById<ImageView>(R.id.likeOmgImageView).apply {
                        scaleView(this, 2.0f)
                    }
                    selectedLike = 3
                    showLabel(text = getAppString(R.string.like_omg), R.id.guideline66, 0)
                }
            } else if (selectedLike != 0) {
                view.findViewById<ImageView>(R.id.likeWhyNotImageView).apply {
                    scaleView(this, 1.0f)
                }
                view.findViewById<ImageView>(R.id.likeHotImageView).apply {
                    scaleView(this, 1.0f)
                }
                view.findViewById<ImageView>(R.id.likeOmgImageView).apply {
                    scaleView(this, 1.0f)
                }
                selectedLike = 0

                view.findViewById<TextView>(R.id.labelTextView).apply {
                    text = ""
                }
                view.findViewById<ConstraintLayout>(R.id.labelContainer).makeInvisible()
            }
        }
    }

    /**
     * Submits only when a rating is chosen, it differs from the stored one and canLike returns
     * true; canLike is checked last, so it is reached only when the first two hold. userLike
     * itself changes only through the LiveData.
     */
    private fun validateSelection() {
        Logger.logInfo("LikeView - validateSelection : $selectedLike, $userLike $post")

        if (selectedLike > 0 && selectedLike != userLike && canLike()) {
            likeInterface.onPostLiked(post.id, selectedLike)
            performStrongHaptic()

            // The counter for the chosen rating is incremented directly on the post object, and
            // the one of a rating it replaces is decremented.
            when (selectedLike) {
                // With userLike 1 and selectedLike 3, likes3 rises and likes1 falls; with userLike
                // 0 nothing is decremented.
                1 -> post.likes1++
                2 -> post.likes2++
                3 -> post.likes3++
            }
            when (userLike) {
                1 -> post.likes1--
                2 -> post.likes2--
                3 -> post.likes3--
            }
        }
    }

    /**
     * Returning true takes every event, so this view keeps getting the moves and the release of a
     * drag.
     */
    private val touchListener = View.OnTouchListener { view, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Each gesture starts with no choice, so one left by a refused vote is not sent.
                selectedLike = 0
                showPopup()
            }
            MotionEvent.ACTION_UP -> {
                validateSelection()
                dismissPopup()
                // Called on release so the touch still counts as a click.
                view.performClick()
            }
            // A gesture taken over by a parent or the system sends nothing.
            MotionEvent.ACTION_CANCEL -> dismissPopup()
            MotionEvent.ACTION_MOVE -> {
                // Raw coordinates are used because the popup is a separate window with its own
                // origin.
                updateHover(event.rawX.toInt(), event.rawY.toInt())
            }
        }
        true
    }

    init {
        // Assigned before setupViews and the summary, since the val must be set in init.
        likeLiveData = likeInterface.observeLikes(post.id)
        setupViews()
        // The summary shows at once; the like flow only emits for posts the user has rated.
        setGlobalLikes(post)
    }
}
