/*
 * Shows a post that was shared into the app as plain text and lets the user send it on. The
 * activity observes the view model's UiState and routes each value to a method. Idle reads the
 * incoming intent and passes its text to getDataFromUrl. Loaded draws the post, InvalidUrl and
 * NotFound show the empty panel with different messages, and Sent and SendFailed show toasts. Each
 * method that changes the layout shows one of three panels and hides the other two: the progress
 * bar, the data container and the no-data container.
 */
package co.evvora.stylee.views.post_sharing

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.evvora.data.entities.InstaPost
import co.evvora.data.helpers.Logger
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.base.POPUP_TYPE_LOOK
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.loadCircle
import co.evvora.stylee.extensions.loadSquare
import co.evvora.stylee.extensions.show
import co.evvora.stylee.openMain
import co.evvora.stylee.views.post_sharing.PostSharingViewModel.UiState.Idle
import co.evvora.stylee.views.post_sharing.PostSharingViewModel.UiState.InvalidUrl
import co.evvora.stylee.views.post_sharing.PostSharingViewModel.UiState.Loaded
import co.evvora.stylee.views.post_sharing.PostSharingViewModel.UiState.NotFound
import co.evvora.stylee.views.post_sharing.PostSharingViewModel.UiState.SendFailed
import co.evvora.stylee.views.post_sharing.PostSharingViewModel.UiState.Sent

class PostSharingActivity : BaseActivity() {

    /**
     * The view model is created on first access, which happens inside onCreate after the layout is
     * set.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, PostSharingViewModelFactory())
                .get(PostSharingViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_sharing)
        // Only Idle reads the intent. Once the state has moved past Idle, a state delivered again
        // redraws the screen without fetching again.
        viewModel.getState().observe(this, Observer {
            when (it) {
                Idle -> handleIntent()
                is Loaded -> showPost(it.post)
                InvalidUrl -> showWrongProvider()
                NotFound -> showNoData()
                Sent -> showSendSuccess()
                SendFailed -> showSendError()
            }
        })
        findViewById<AppCompatImageButton>(R.id.backButton).setOnClickListener { finish() }
        // This runs on every onCreate, including each time the activity is recreated.
        viewModel.trackPostDisplayed()
    }

    private fun showPost(post: InstaPost) {
        hide(findViewById<ProgressBar>(R.id.dataProgressBar))
        show(findViewById<CoordinatorLayout>(R.id.dataContainer))
        hide(findViewById<LinearLayout>(R.id.noDataContainer))
        findViewById<TextView>(R.id.dataTitleTextView).text = post.description
        findViewById<ImageView>(R.id.dataInfluencerImageView).loadCircle(post.instagramUserPictureUrl)
        findViewById<TextView>(R.id.dataInfluencerTextView).text =
                "${post.instagramUserName} (${post.instagramUserId})"
        findViewById<ImageView>(R.id.dataImageView).loadSquare(post.pictureUrl)
        // The listener is replaced each time Loaded is delivered, so it always sends the post
        // currently shown.
        findViewById<AppCompatButton>(R.id.sendButton).setOnClickListener {
            // Sending and tracking both run only when showNotConnectedPopup(POPUP_TYPE_LOOK)
            // returns true.
            if (showNotConnectedPopup(POPUP_TYPE_LOOK)) {
                viewModel.sendData(post)
                viewModel.trackPost(post)
            }
        }
    }

    private fun showNoData() {
        hide(findViewById<ProgressBar>(R.id.dataProgressBar))
        hide(findViewById<CoordinatorLayout>(R.id.dataContainer))
        show(findViewById<LinearLayout>(R.id.noDataContainer))
        findViewById<TextView>(R.id.noDataTextView).text = getAppString(R.string.post_sharing_no_data)
    }

    /**
     * Panels are left untouched, so the post stays visible and the user can tap send again.
     */
    private fun showSendError() {
        Toast.makeText(this, getAppString(R.string.post_sharing_send_error), Toast.LENGTH_LONG).show()
    }

    private fun showSendSuccess() {
        Toast.makeText(this, getAppString(R.string.post_sharing_send_success), Toast.LENGTH_LONG)
                .show()
        // Opens the main screen and finishes, so pressing back does not return to the sent post.
        openMain(this)
        finish()
    }

    private fun showWrongProvider() {
        hide(findViewById<ProgressBar>(R.id.dataProgressBar))
        hide(findViewById<CoordinatorLayout>(R.id.dataContainer))
        show(findViewById<LinearLayout>(R.id.noDataContainer))
        findViewById<TextView>(R.id.noDataTextView).text = getAppString(R.string.post_sharing_wrong_provider)
    }

    private fun handleIntent() {
        show(findViewById<ProgressBar>(R.id.dataProgressBar))
        hide(findViewById<CoordinatorLayout>(R.id.dataContainer))
        hide(findViewById<LinearLayout>(R.id.noDataContainer))
        // Only ACTION_SEND with type text/plain is handled. Any other intent, or one without
        // EXTRA_TEXT, leaves the progress bar showing and makes no request.
        intent?.let { intent ->
            if (intent.action == Intent.ACTION_SEND && intent.type == "text/plain") {
                Logger.logInfo("text/")
                intent.getStringExtra(Intent.EXTRA_TEXT)?.let { viewModel.getDataFromUrl(it) }
            }
        }
    }
}
