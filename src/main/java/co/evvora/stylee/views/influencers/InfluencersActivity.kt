/*
 * Runs an influencer search screen where every change to the search field starts a coroutine. The
 * coroutine asks the view model for a letter-sectioned list, then shows either that list or an
 * empty-state image. A newer query cancels the running search job, so only the latest result
 * reaches the views. Follow rows learn their follow state through this activity acting as
 * FollowInterface, which forwards to the view model's observeFollowing LiveData.
 */
package co.evvora.stylee.views.influencers

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.show
import co.evvora.stylee.views.components.follow.FollowInterface
import com.google.android.material.textfield.TextInputEditText
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class InfluencersActivity : BaseActivity(), FollowInterface {

    private val viewModel by lazy {
        ViewModelProvider(this, InfluencersViewModelFactory()).get(InfluencersViewModel::class.java)
    }

    /**
     * The activity is passed both as FragmentActivity and as FollowInterface, and the adapter
     * hands both on to every InfluencerViewHolder.
     */
    private val adapter = InfluencersAdapter(this, this)

    /** The search of the last query typed; a newer query cancels it, so its result never shows. */
    private var search: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_influencers)

        findViewById<FastScrollRecyclerView>(R.id.influencersRecyclerView).run {
            layoutManager = LinearLayoutManager(this@InfluencersActivity)
            adapter = this@InfluencersActivity.adapter
        }

        findViewById<TextInputEditText>(R.id.searchEdit).run {
            doAfterTextChanged {
                // The Editable can be null in this callback, and a null value starts no search.
                if (it != null) {
                    setStateDisplay(it.toString())
                }
            }
            // The listener is registered before this line, so setting empty text fires it and runs
            // a first search for "" before the user types anything.
            setText("")
            requestFocus()
            // Focus plus SHOW_IMPLICIT brings up the keyboard so typing can start at once.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }

        findViewById<AppCompatImageButton>(R.id.cancelSearchButton).run {
            setOnClickListener {
                this@InfluencersActivity.findViewById<TextInputEditText>(R.id.searchEdit).run {
                    // Emptying the field re-runs setStateDisplay with "", which also hides this
                    // button once the search returns.
                    setText("")
                }
            }
        }
    }

    private fun setStateDisplay(query: String) {
        search?.cancel()
        // Main dispatcher because the view updates below need the UI thread; the IO switch happens
        // inside getInfluencersIndexed, and lifecycleScope cancels the job when the activity is
        // destroyed.
        search = lifecycleScope.launch(Dispatchers.Main) {
            val list = viewModel.getInfluencersIndexed(query)
            // On an empty result the placeholder shows and the list hides, but the adapter keeps
            // its old items because setInfluencers is only called for a non-empty list.
            findViewById<AppCompatImageView>(R.id.emptyImageView).run {
                if (list.isEmpty()) {
                    show()
                } else {
                    hide()
                }
            }
            findViewById<FastScrollRecyclerView>(R.id.influencersRecyclerView).run {
                if (list.isEmpty()) {
                    hide()
                } else {
                    show()
                    this@InfluencersActivity.adapter.setInfluencers(list)
                }
            }
            // The cancel button is visible only while the query is non-empty, and it updates only
            // after the search completes.
            findViewById<AppCompatImageButton>(R.id.cancelSearchButton).run {
                if (query.isEmpty()) {
                    hide()
                } else {
                    show()
                }
            }
        }
    }

    /**
     * Follow views call this to observe whether the given influencer id is in the user's follow
     * list.
     */
    override fun isFollowing(influencerId: Long): LiveData<Boolean> {
        return viewModel.observeFollowing(influencerId)
    }
}
