/*
 * Shows the settings screen as a list whose entries depend on the view model's login state. Each
 * entry tracks its click through the view model and then opens another screen. Logout and account
 * deletion first show a confirmation dialog, and they call the view model only when the user
 * presses OK.
 */
package co.evvora.stylee.views.settings

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.evvora.data.entities.UserEntity
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.openNotificationsSettings
import co.evvora.stylee.openUserInfos
import co.evvora.stylee.openWebview
import co.evvora.stylee.openZendesk
import co.evvora.stylee.views.components.MessageDialog
import co.evvora.stylee.views.settings.SettingsViewModel.UiState
import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : BaseActivity() {
    // Lazy, so the view model is first fetched when onCreate observes it, after the activity is
    // attached. ViewModelProvider returns the same instance across configuration changes.
    private val settingsViewModel: SettingsViewModel by lazy {
        ViewModelProvider(
            this,
            SettingsViewModelFactory()
        ).get(SettingsViewModel::class.java)
    }

    // Built at construction. The delete-account callback reaches the adapter's footer row, not a
    // list entry.
    private val adapter = SettingsAdapter(::onDeleteAccountClick)
    // Both the delete and the disconnect dialogs share this field, so each show replaces the
    // reference to the earlier one.
    private var confirmDialog: MessageDialog? = null

    // The click is tracked before the dialog appears. Deletion happens only on OK: the confirm
    // click is tracked, then deleteAccount runs, then the dialog is dismissed. Cancel only closes
    // the dialog.
    private fun onDeleteAccountClick() {
        settingsViewModel.trackDeleteAccountClick()
        confirmDialog = MessageDialog.newInstance().apply {
            setTitle(getAppString(R.string.settings_delete_account_popup_title))
            setDescription(getAppString(R.string.settings_delete_account_popup_description))
            setCancelText(getAppString(R.string.settings_delete_account_popup_no))
            setOkText(getAppString(R.string.settings_delete_account_popup_yes))
            setOkListener {
                settingsViewModel.trackDeleteAccountConfirmClick()
                settingsViewModel.deleteAccount()
                dismiss()
            }
        }
        confirmDialog?.show(supportFragmentManager)
    }

    // The entry models are built once with the activity. Their action lambdas call methods that
    // use settingsViewModel, so the lazy view model is created on first click at the latest.
    private val personalInfoItem = SettingsModel(
        icon = R.drawable.ic_personal_info,
        title = R.string.settings_personal_info,
        action = { openPersonalInfo() }
    )

    // The action receives the adapter's bound user, which is null when the logged-out list is
    // shown.
    private val helpItem = SettingsModel(
        icon = R.drawable.ic_help,
        title = R.string.settings_help,
        action = { openHelp(it) }
    )

    private fun openHelp(user: UserEntity?) {
        settingsViewModel.trackHelpClick()
        // With no user or no invitation code, an empty string is passed.
        openZendesk(user?.invitationCode.orEmpty())
    }

    private val notificationsItem = SettingsModel(
        icon = R.drawable.ic_settings_notifications,
        title = R.string.settings_notifications,
        action = { openNotifications() }
    )

    private val termsItem = SettingsModel(
        icon = R.drawable.ic_terms_of_use,
        title = R.string.settings_terms,
        action = { openTerms() }
    )

    private val privacyItem = SettingsModel(
        icon = R.drawable.ic_settings_privacy,
        title = R.string.settings_privacy_policy,
        action = { openPrivacyPolicy() }
    )

    // Appears only in the logged-in list, so logout can't be offered when nobody is logged in.
    private val disconnectItem = SettingsModel(
        icon = R.drawable.ic_disconnect,
        title = R.string.settings_disconnect,
        action = { showDisconnectDialog() }
    )


    private fun showDisconnectDialog() {
        settingsViewModel.trackLogoutClick()
        confirmDialog = MessageDialog.newInstance().apply {
            setTitle(getAppString(R.string.settings_disconnect_popup_title))
            setDescription(getAppString(R.string.settings_disconnect_popup_description))
            setCancelText(getAppString(R.string.settings_disconnect_popup_no))
            setOkText(getAppString(R.string.settings_disconnect_popup_yes))
            setOkListener {
                settingsViewModel.trackLogoutConfirmClick()
                settingsViewModel.logout()
                dismiss()
            }
        }
        confirmDialog?.show(supportFragmentManager)
    }

    private fun openNotifications() {
        settingsViewModel.trackNotificationsClick()
        openNotificationsSettings()
    }

    private fun openPrivacyPolicy() {
        settingsViewModel.trackPrivacyClick()
        openWebview(getAppString(R.string.privacy_policy_url), getAppString(R.string.login_privacy_webview_title))
    }

    private fun openTerms() {
        settingsViewModel.trackTermsClick()
        openWebview(getAppString(R.string.cgu_url), getAppString(R.string.login_terms_webview_title))
    }

    private fun openPersonalInfo() {
        settingsViewModel.trackUserInfosClick()
        openUserInfos()
    }

    // The list order here is the on-screen order, and the adapter places its footer after the last
    // entry. The user is passed so the footer can show the delete link.
    private fun bindSettings(user: UserEntity) {
        val loggedInList = listOf(
            personalInfoItem,
            helpItem,
            notificationsItem,
            termsItem,
            privacyItem,
            disconnectItem
        )
        adapter.setLoggedInEntries(loggedInList, user)
    }

    // Runs once in onCreate, before any state: the user may be read before the observer starts, so
    // Loading is not always seen. Connected and Disconnected just replace entries.
    private fun setupRecycler() {
        settingsRecyclerView.layoutManager = LinearLayoutManager(this)
        settingsRecyclerView.adapter = adapter
    }

    // Personal info and disconnect are left out, and setLoggedOutEntries clears the adapter's user
    // so the footer hides deletion.
    private fun updateEntriesLoggedOut() {
        // User can't delete his account when not logged in
        val loggedOutEntries = listOf(
            helpItem,
            notificationsItem,
            termsItem,
            privacyItem
        )
        adapter.setLoggedOutEntries(loggedOutEntries)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setupRecycler()

        // The observer is bound to this activity's lifecycle. Loading changes nothing, so whatever
        // entries were shown before stay on screen.
        settingsViewModel.state.observe(this, Observer {
            when (it) {
                UiState.Loading -> Unit
                is UiState.Connected -> bindSettings(it.user)
                UiState.Disconnected -> updateEntriesLoggedOut()
            }
        })
    }
}
