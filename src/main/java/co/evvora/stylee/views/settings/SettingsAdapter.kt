/*
 * Renders the settings entries followed by exactly one footer row, which sits at position
 * entries.size. The user stored with each entry list is handed to every row, and the footer uses
 * it to decide whether to offer account deletion.
 */
package co.evvora.stylee.views.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.evvora.data.entities.UserEntity
import co.evvora.stylee.R

class SettingsAdapter(private val onDeleteAccount: () -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val entries = mutableListOf<SettingsModel>()
    private var user: UserEntity? = null

    init {
        // Item ids come from each entry's icon resource, with 0 for the footer. Two entries
        // sharing an icon would share an id.
        setHasStableIds(true)
    }

    /**
     * Replaces the whole list and redraws every row, with no per-item diff.
     */
    private fun replaceEntries(list: List<SettingsModel>) {
        entries.clear()
        entries.addAll(list)
        notifyDataSetChanged()
    }

    fun setLoggedInEntries(entries: List<SettingsModel>, user: UserEntity) {
        this.user = user
        replaceEntries(entries)
    }

    fun setLoggedOutEntries(entries: List<SettingsModel>) {
        user = null
        replaceEntries(entries)
    }

    /**
     * One extra row is always the footer. With no entries, the count is 1 and position 0 is the
     * footer.
     */
    override fun getItemCount() = entries.size + 1

    override fun getItemId(position: Int) =
        if (position == entries.size) 0L
        else entries[position].icon.toLong()

    /**
     * Type 2 marks the footer and type 1 an entry. onCreateViewHolder treats any type other than 1
     * as the footer.
     */
    override fun getItemViewType(position: Int) = if (position == entries.size) 2 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            position == entries.size -> (holder as SettingsFooterViewHolder).bind(user)
            else -> (holder as SettingsViewHolder).bind(entries[position], user)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = when {
            viewType != 1 -> {
                val footerView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_settings_footer, parent, false
                )
                SettingsFooterViewHolder(footerView, onDeleteAccount)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_settings, parent, false
                )
                SettingsViewHolder(itemView)
            }
        }

        return holder
    }

}
