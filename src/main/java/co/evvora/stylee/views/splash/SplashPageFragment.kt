/*
 * Renders one onboarding page: newInstance stores a title and a message in the arguments bundle,
 * and onViewCreated copies them into two text views. The fields are read lazily from the
 * arguments, so an absent value shows as an empty string. Because the values travel in the
 * arguments rather than in constructor fields, they are still available when the system recreates
 * the fragment.
 */
package co.evvora.stylee.views.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import co.evvora.stylee.R

class SplashPageFragment : Fragment() {

    private val title: String by lazy {
        arguments?.getString(TITLE) ?: ""
    }

    private val message: String by lazy {
        arguments?.getString(MESSAGE) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_page_splash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.titleTextView).text = title
        requireView().findViewById<TextView>(R.id.messageTextView).text = message
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val TITLE = "TITLE"
        private const val MESSAGE = "MESSAGE"

        /**
         * Use this instead of the empty constructor so both keys are present in the arguments.
         */
        fun newInstance(title: String, message: String): SplashPageFragment {
            return SplashPageFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putString(MESSAGE, message)
                }
            }
        }
    }
}
