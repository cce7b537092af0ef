// Stands in for the Kotlin Android Extensions' generated accessors of layout dialog_card_in_app_message.
package kotlinx.android.synthetic.main.dialog_card_in_app_message

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import co.evvora.stylee.R

/**
 * Each accessor calls requireView(), so it throws IllegalStateException when the fragment has no
 * view: before the view is created or after it is destroyed. When the view exists, it searches
 * that view's tree again at every read.
 */
val Fragment.inAppMessagePictureImageView: ImageView get() = requireView().findViewById(R.id.inAppMessagePictureImageView)
val Fragment.contentContainer: LinearLayout get() = requireView().findViewById(R.id.contentContainer)
val Fragment.inAppMessageTitleTextView: TextView get() = requireView().findViewById(R.id.inAppMessageTitleTextView)
val Fragment.inAppMessageDescriptionTextView: TextView get() = requireView().findViewById(R.id.inAppMessageDescriptionTextView)
val Fragment.inAppMessagePrimaryButton: AppCompatButton get() = requireView().findViewById(R.id.inAppMessagePrimaryButton)
val Fragment.inAppMessageSecondaryButton: AppCompatButton get() = requireView().findViewById(R.id.inAppMessageSecondaryButton)
/**
 * The declared type is cast at the read, so the view under this id must be a Space or a subclass
 * of it, or the read throws.
 */
val Fragment.inAppMessageSpace: Space get() = requireView().findViewById(R.id.inAppMessageSpace)
