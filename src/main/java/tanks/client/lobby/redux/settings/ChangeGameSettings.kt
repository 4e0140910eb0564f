/*
 * Describes a redux action carrying game and lobby settings, where every field is nullable and
 * defaults to null, so a caller can construct it naming only the settings it supplies.
 */
package tanks.client.lobby.redux.settings

import com.minofen.redux.Action

class ChangeGameSettings(
        val showDamage: Boolean? = null,
        val showMovementIndicator: Boolean? = null,
        val alternateCamera: Boolean? = null,
        val showChat: Boolean? = null,
        val showNotifications: Boolean? = null,
        val receivePMsOnlyFromFriends: Boolean? = null,
        val sound: Boolean? = null,
        val lobbySoundVolume: Float? = null,
        val freeCamera: Boolean? = null,
        val autoSuicide: Boolean? = null,
        val autoSupply: Boolean? = null,
        val showStatusName: Boolean? = null
) : Action
