/*
 * Holds the player's lobby game options as an immutable value and persists them through the
 * StoredSettings base. doSave writes each property to Storage, keyed by its own property
 * reference. doLoad builds a fresh instance from those same references. When a setting is added,
 * it needs a constructor parameter, a save line and a load argument, or it will not round-trip.
 */
package tanks.client.lobby.redux.settings

import alternativa.osgi.service.storage.Storage

data class GameSettings(
        val showDamage: Boolean = true,
        val showMovementIndicator: Boolean = true,
        val alternateCamera: Boolean = false,
        val showChat: Boolean = true,
        val showNotifications: Boolean = true,
        val receivePMsOnlyFromFriends: Boolean = true,
        val isSound: Boolean = true,
        val soundVolume: Float = 1f,
        val freeCamera: Boolean = true,
        val autoSuicide: Boolean = true,
        val autoSupply: Boolean = true,
        val showStatusName : Boolean = true
) : StoredSettings<GameSettings>(){
    /**
     * Writes all twelve properties, pairing each value with the reference of the property it came
     * from; doLoad reads the same references back, so the two lists must name the same properties.
     */
    override fun doSave(storage: Storage) {
        saveToStorage(storage, this::showDamage, showDamage)
        saveToStorage(storage, this::showMovementIndicator, showMovementIndicator)
        saveToStorage(storage, this::alternateCamera, alternateCamera)
        saveToStorage(storage, this::showChat, showChat)
        saveToStorage(storage, this::showNotifications, showNotifications)
        saveToStorage(storage, this::receivePMsOnlyFromFriends, receivePMsOnlyFromFriends)
        saveToStorage(storage, this::isSound, isSound)
        // soundVolume is the only Float setting; its default is 1f.
        saveToStorage(storage, this::soundVolume, soundVolume)
        saveToStorage(storage, this::freeCamera, freeCamera)
        saveToStorage(storage, this::autoSuicide, autoSuicide)
        saveToStorage(storage, this::autoSupply, autoSupply)
        saveToStorage(storage, this::showStatusName, showStatusName)
    }

    /**
     * Returns a new instance rather than changing this one, and passes each property's current
     * value as the fallback. So loading from a default GameSettings() falls back to the defaults
     * above, such as soundVolume 1f. freeCamera is still written by doSave even though this load
     * ignores it.
     */
    override fun doLoad(storage: Storage): GameSettings = GameSettings(
            showDamage = getFromStorage(this::showDamage, showDamage),
            showMovementIndicator = getFromStorage(this::showMovementIndicator, showMovementIndicator),
            alternateCamera = getFromStorage(this::alternateCamera, alternateCamera),
            showChat = getFromStorage(this::showChat, showChat),
            showNotifications = getFromStorage(this::showNotifications, showNotifications),
            receivePMsOnlyFromFriends = getFromStorage(this::receivePMsOnlyFromFriends, receivePMsOnlyFromFriends),
            isSound = getFromStorage(this::isSound, isSound),
            soundVolume = getFromStorage(this::soundVolume, soundVolume),
            // freeCamera is not read from storage; it is always enabled on load
            freeCamera = true,
            autoSuicide = getFromStorage(this::autoSuicide, autoSuicide),
            autoSupply = getFromStorage(this::autoSupply, autoSupply),
            showStatusName = getFromStorage(this::showStatusName, showStatusName)
    )

}
