package co.evvora.stylee.views.settings

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.evvora.data.entities.UserEntity

/**
 * One settings row; action is given the user the row was bound with.
 */
data class SettingsModel(@DrawableRes val icon: Int, @StringRes val title: Int,
    val action: (UserEntity?) -> Unit)
