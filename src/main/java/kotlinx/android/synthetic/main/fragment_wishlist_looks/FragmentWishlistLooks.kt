// Stands in for the Kotlin Android Extensions' generated view accessors of layout fragment_wishlist_looks.

package kotlinx.android.synthetic.main.fragment_wishlist_looks

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.evvora.stylee.R

/**
 * Each read calls requireView(), which throws when the fragment has no view, and then repeats the
 * findViewById search. Each declared type must match the layout's view, or the read throws
 * ClassCastException.
 */
val Fragment.looksSwipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.looksSwipeRefreshLayout)
val Fragment.looksRecyclerView: RecyclerView get() = requireView().findViewById(R.id.looksRecyclerView)
val Fragment.emptyLooksContainer: LinearLayout get() = requireView().findViewById(R.id.emptyLooksContainer)
val Fragment.addLookButton: AppCompatButton get() = requireView().findViewById(R.id.addLookButton)
val Fragment.testLoginButton: AppCompatButton get() = requireView().findViewById(R.id.testLoginButton)
