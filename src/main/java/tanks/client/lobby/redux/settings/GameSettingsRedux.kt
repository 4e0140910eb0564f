/*
 * Reduces settings actions into a new GameSettings and persists it when the result differs from
 * the input. ChangeGameSettings overlays its non-null fields, InitPersonalMessageReceiveMode sets
 * only the friends-only flag, and any other action passes through unchanged.
 */
package tanks.client.lobby.redux.settings

import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode

fun gameSettingsReducer(action: Any, state: GameSettings) = state.let {
    if (action is ChangeGameSettings) {
        // A null action field keeps the current value, so an action carrying only showChat = false
        // changes nothing but showChat.
        val showDamage = action.showDamage ?: state.showDamage
        val alternateCamera = action.alternateCamera ?: state.alternateCamera
        val freeCamera = action.freeCamera ?: state.freeCamera
        val sound = action.sound ?: state.isSound
        val soundVolume = action.lobbySoundVolume ?: state.soundVolume
        val receivePMsOnlyFromFriends = action.receivePMsOnlyFromFriends ?: state.receivePMsOnlyFromFriends
        val showChat = action.showChat ?: state.showChat
        val showNotifications = action.showNotifications ?: state.showNotifications
        val isShowMovementIndicator = action.showMovementIndicator ?: state.showMovementIndicator
        val autoSuicide = action.autoSuicide ?: state.autoSuicide
        val autoSupply = action.autoSupply ?: state.autoSupply
        val showStatusName = action.showStatusName ?: state.showStatusName
        // The arguments are positional, so their order must follow the GameSettings constructor
        // parameters; action.sound fills isSound and lobbySoundVolume fills soundVolume.
        return@let state.copy(showDamage, isShowMovementIndicator, alternateCamera, showChat, showNotifications, receivePMsOnlyFromFriends, sound, soundVolume, freeCamera, autoSuicide, autoSupply,showStatusName)
    } else if (action is InitPersonalMessageReceiveMode) {
        // Any mode other than FRIENDS_ONLY makes the flag false.
        return@let state.copy(showDamage = state.showDamage, showMovementIndicator = state.showMovementIndicator, alternateCamera = state.alternateCamera, showChat = state.showChat, showNotifications = state.showNotifications, receivePMsOnlyFromFriends = action.mode == PersonalMessageReceiveMode.FRIENDS_ONLY, isSound = state.isSound, soundVolume = state.soundVolume, freeCamera = state.freeCamera, autoSuicide = state.autoSuicide, autoSupply = state.autoSupply,showStatusName = state.showStatusName)
    }
    return@let state
}.apply {
    // Here this is the reducer's result and state is its input, so save runs only on a real
    // change; re-sending the current values writes nothing.
    if (state != this) {
        save()
    }
}
