/*
 * Builds the game settings screen. A selector lambda given to the base class copies eight flags
 * from the store's settings and notifications slices into State. onCreateView then binds one
 * switch per flag. Each switch starts from its State value and, when toggled, dispatches an action
 * to the store, so the view only reads from State and only writes through dispatch. The
 * private-message switch sends two actions, and the battle invite switch shows the opposite of its
 * stored flag.
 */
package tanks.client.html5.mobile.lobby.components.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SwitchCompat

import com.minofen.redux.RState

import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.notification.NotificationActions
import tanks.client.lobby.redux.settings.ChangeGameSettings
import tanks.client.lobby.redux.settings.SetPersonalMessageReceiveMode

/**
 * The selector reads store.state and ignores its second parameter; the base class uses the State
 * it returns as this fragment's state.
 */
class GameSettingsFragment : AbstractSettingsFragment<GameSettingsFragment.State>({store, _ ->
    val gameSettings = store.state.settings.gameSettings
    /**
     * The arguments are positional and all are Boolean, so they must stay in the same order as
     * State's fields: swapping two compiles fine but silently sends each flag to the wrong switch.
     */
    State(
            gameSettings.freeCamera,
            gameSettings.alternateCamera,
            gameSettings.showMovementIndicator,
            gameSettings.autoSuicide,
            gameSettings.autoSupply,
            gameSettings.showStatusName,
            gameSettings.receivePMsOnlyFromFriends,
            store.state.notifications.isBattleInviteNotificationsEnabled
    )
}) {

    // A data class, so two snapshots with the same eight flags compare equal.
    data class State(
            val freeCamera: Boolean,
            val alternateCamera: Boolean,
            val showMovementIndicator: Boolean,
            val autoSuicide: Boolean,
            val autoSupply: Boolean,
            val showStatusName: Boolean,
            val receivePMsOnlyFromFriends: Boolean,
            val isBattleInviteNotificationsEnabled: Boolean
    ) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Passing false for attachToRoot leaves attaching the returned view to the container.
        val v = inflater.inflate(R.layout.settings_game, container, false)

        // Each ChangeGameSettings names only the one field its switch controls.
        v.findViewById<SwitchCompat>(R.id.switch_free_camera).initSwitch(state.freeCamera) { _, _isChecked ->
            store.dispatch(ChangeGameSettings(freeCamera = _isChecked))
        }

        v.findViewById<SwitchCompat>(R.id.switch_alternate_camera).initSwitch(state.alternateCamera) { _, _isChecked ->
            store.dispatch(ChangeGameSettings(alternateCamera = _isChecked))
        }

        v.findViewById<SwitchCompat>(R.id.switch_show_movement_indicator).initSwitch(state.showMovementIndicator) { _, _isChecked ->
            store.dispatch(ChangeGameSettings(showMovementIndicator = _isChecked))
        }

        v.findViewById<SwitchCompat>(R.id.switch_auto_suicide).initSwitch(state.autoSuicide) { _, _isChecked ->
            store.dispatch(ChangeGameSettings(autoSuicide = _isChecked))
        }

        v.findViewById<SwitchCompat>(R.id.switch_auto_supply).initSwitch(state.autoSupply) { _, _isChecked ->
            store.dispatch(ChangeGameSettings(autoSupply = _isChecked))
        }

        v.findViewById<SwitchCompat>(R.id.show_status_name).initSwitch(state.showStatusName) { _, _isChecked ->
            store.dispatch(ChangeGameSettings(showStatusName = _isChecked))
        }

        // Toggling this switch updates the stored settings flag and also sets the chat receive
        // mode, so both stay in step.
        v.findViewById<SwitchCompat>(R.id.switch_friends_only_private_messages).initSwitch(state.receivePMsOnlyFromFriends) { _, _isChecked ->
            store.dispatch(ChangeGameSettings(receivePMsOnlyFromFriends = _isChecked))

            // Checked maps to FRIENDS_ONLY and unchecked maps to ALL.
            val mode = if (_isChecked) PersonalMessageReceiveMode.FRIENDS_ONLY else PersonalMessageReceiveMode.ALL
            store.dispatch(SetPersonalMessageReceiveMode(mode))
        }

        // The switch means "disabled", so its value is the inverse of the stored flag
        v.findViewById<SwitchCompat>(R.id.disable_battle_invite_notifications).initSwitch(state.isBattleInviteNotificationsEnabled.not()) { _, _isChecked ->
            store.dispatch(NotificationActions.EnableSetBattleInviteNotifications(!_isChecked))
        }

        return v
    }
}
