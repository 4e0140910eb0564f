package tanks.client.lobby.redux.home

/**
 * Whether the user accepted the licence agreement on this device.
 */
data class EULA(val alreadyAccepted: Boolean = false)
