/*
 * Shows the current user's invitation details, referrer and friends, driven by the view model's
 * state stream. onCreate observes stateData and reacts to each state. Idle is the initial state
 * and the one after every user update; it sets up the scroll listener and asks for a load. Display
 * renders the user and friends, and Error shows a long toast. The add-referrer dialog reference is
 * kept so onDestroy can dismiss it. Sharing records a tracking event before the share is launched.
 */
package co.evvora.stylee.views.friends

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.Friend
import co.evvora.data.entities.UserEntity
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.extensions.formatCurrency
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.getTypeface
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.loadCircle
import co.evvora.stylee.extensions.show
import co.evvora.stylee.extensions.shareInvitation
import java.util.Locale

class FriendsActivity : BaseActivity() {

    /**
     * Holds the last dialog opened from the add-referrer button; each click replaces it, and
     * onDestroy dismisses and clears it.
     */
    private var referrerDialog: ReferrerDialogFragment? = null

    /**
     * Built lazily through the factory, so the first access in onCreate gets the view model scoped
     * to this activity, which outlives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, FriendsViewModelFactory()).get(FriendsViewModel::class.java)
    }

    private fun renderUserAndFriends(friends: List<Friend>, user: UserEntity) {
        findViewById<TextView>(R.id.shareDescriptionTextView).text =
                String.format(
                        getAppString(R.string.friends_invite_friends_description),
                        user.referrerBonus.formatCurrency(user.currency)
                )

        val codeFont = getTypeface(R.font.graphik_bold, Typeface.BOLD)

        val invitationCodeText =
                String.format(getAppString(R.string.friends_invite_friends_your_code), user.invitationCode.toUpperCase(Locale.US))
        // The invitation code sits at the end of the text and is highlighted
        val span = SpannableString(invitationCodeText).apply {
            // Each span runs from the text length minus the code length to the end; for a
            // 16-character text and a 5-character code, that covers indexes 11 to 16.
            setSpan(StyleSpan(Typeface.BOLD), invitationCodeText.length - user.invitationCode.length, invitationCodeText.length, 0)
            setSpan(ForegroundColorSpan(co.evvora.stylee.extensions.getColor(R.color.colorPrimary)), invitationCodeText.length - user.invitationCode.length, invitationCodeText.length, 0)
            // The TypefaceSpan constructor that takes a Typeface exists only from API 28, so older
            // devices get only bold and the primary color.
            if (Build.VERSION.SDK_INT >= 28)
                setSpan(TypefaceSpan(codeFont), invitationCodeText.length - user.invitationCode.length, invitationCodeText.length, 0)
        }
        findViewById<TextView>(R.id.yourCodeTextView).text = span

        findViewById<AppCompatButton>(R.id.shareButton).setOnClickListener { shareInvite(user.invitationCode) }

        // A non-null referer code shows the referrer and hides the add button; otherwise it is the
        // reverse, so only one of the two is visible.
        if (user.refererCode != null) {
            findViewById<RelativeLayout>(R.id.referrerContainer).show()
            findViewById<AppCompatButton>(R.id.addReferrerButton).hide()

            user.refererPictureUrl?.let { findViewById<ImageView>(R.id.referrerImageView).loadCircle(it) }
            // An empty full name is treated like a missing one and shows the anonymous label.
            findViewById<TextView>(R.id.referrerNameTextView).text = user.refererFullName?.takeIf { it.isNotEmpty() }
                    ?: getAppString(R.string.friends_anonymous)
        } else {
            findViewById<RelativeLayout>(R.id.referrerContainer).hide()
            findViewById<AppCompatButton>(R.id.addReferrerButton).show()

            findViewById<AppCompatButton>(R.id.addReferrerButton).setOnClickListener {
                referrerDialog = ReferrerDialogFragment.newInstance()
                referrerDialog?.showDialog(supportFragmentManager)
            }
        }

        // With no friends, the whole card is hidden. Otherwise the title gets the count, and a new
        // horizontal list and adapter are set on each Display.
        if (friends.isEmpty()) {
            findViewById<CardView>(R.id.myFriendsContainer).hide()
        } else {
            findViewById<TextView>(R.id.myFriendsTitleTextView).text =
                String.format(getAppString(R.string.friends_my_friends), friends.size)
            findViewById<CardView>(R.id.myFriendsContainer).show()
            findViewById<RecyclerView>(R.id.friendsRecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.friendsRecyclerView).adapter = FriendsAdapter(friends)
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun setupScrollAndLoad() {
        // Hide the keyboard as soon as the user scrolls
        if (Build.VERSION.SDK_INT >= 23)
            // View.setOnScrollChangeListener exists only from API 23, so older devices skip the
            // keyboard hiding.
            findViewById<ScrollView>(R.id.referrerScrollView).setOnScrollChangeListener { _, _, _, _, _ ->
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(findViewById<ScrollView>(R.id.referrerScrollView).windowToken, 0)
            }
        // This runs on every Idle state, so each user update both registers the listener again and
        // reloads.
        viewModel.loadData()
    }

    private fun shareInvite(code: String) {
        // Tracking runs before the share is started, once per button press.
        viewModel.trackInviteShared()
        shareInvitation(
                this,
                getString(R.string.friends_invite_friends_title),
                getString(R.string.friends_invite_friends_share_message),
                code)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friends)
        // With the activity as owner, the current state is delivered on start, so the initial Idle
        // triggers the first load; after a rotation the retained state is delivered again.
        viewModel.stateData.observe(this) { state ->
            when (state) {
                is FriendsViewModel.State.Idle -> setupScrollAndLoad()
                is FriendsViewModel.State.Display -> renderUserAndFriends(state.friends, state.user)
                is FriendsViewModel.State.Error -> showToast(state.message)
            }
        }
    }

    override fun onDestroy() {
        // Dismisses the last dialog opened from the add-referrer button along with the activity,
        // while the fragments still stand and allowing state loss: a rotation has already saved it
        // and shows it again.
        referrerDialog?.dismissAllowingStateLoss()
        referrerDialog = null
        super.onDestroy()
    }
}
