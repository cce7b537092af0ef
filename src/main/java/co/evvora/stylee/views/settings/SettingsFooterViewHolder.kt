/*
 * Binds the settings footer: it sets the version text and shows a delete-account link only when a
 * user is given, and that link calls back to the adapter's owner.
 */
package co.evvora.stylee.views.settings

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.UserEntity
import co.evvora.stylee.R
import co.evvora.stylee.extensions.getAppString
import co.evvora.stylee.extensions.hide
import co.evvora.stylee.extensions.show

class SettingsFooterViewHolder(itemView: View, private val onDeleteAccount: () -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(user: UserEntity?) {
        // A non-null user shows the link and sets its click listener. A null user only hides it,
        // leaving any listener from an earlier bind in place.
        user?.let {
            val delete = itemView.findViewById<TextView>(R.id.deleteAccountTextView)
            delete.show()
            itemView.findViewById<TextView>(R.id.deleteAccountTextView).setOnClickListener {
                onDeleteAccount()
            }
        } ?: itemView.findViewById<TextView>(R.id.deleteAccountTextView).hide()

        // The literal version text is substituted into the settings_version string resource with
        // String.format.
        itemView.findViewById<TextView>(R.id.versionTextView).text = String.format(getAppString(R.string.settings_version), "1.1.0(20)")
    }

}
