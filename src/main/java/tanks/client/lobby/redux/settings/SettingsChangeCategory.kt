/*
 * Action that makes settingsReducer switch the settings screen's current category.
 */
package tanks.client.lobby.redux.settings

import com.minofen.redux.Action

data class SettingsChangeCategory(val category: SettingsCategory) : Action
