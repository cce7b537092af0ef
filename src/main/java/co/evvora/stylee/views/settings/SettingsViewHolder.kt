/*
 * Binds one settings row by setting the icon and title from a SettingsModel. It also attaches a
 * click listener that calls the model's action with the user given at bind time.
 */
package co.evvora.stylee.views.settings

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.UserEntity
import co.evvora.stylee.R
import co.evvora.stylee.extensions.getAppString

class SettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(settingsModel: SettingsModel, user: UserEntity?) {
        itemView.findViewById<AppCompatImageView>(R.id.ic_settings).setImageResource(settingsModel.icon)
        itemView.findViewById<TextView>(R.id.settingsTextView).text = getAppString(settingsModel.title)
        // Each bind replaces the previous listener, so a recycled row always passes the user from
        // its latest bind, which may be null.
        itemView.setOnClickListener(ClickListener(settingsModel, user))
    }

    private class ClickListener(
        private val settingsModel: SettingsModel,
        private val user: UserEntity?
    ) : View.OnClickListener {
        override fun onClick(v: View?) = settingsModel.action(user)
    }

}
