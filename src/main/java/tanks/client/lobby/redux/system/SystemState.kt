/*
 * Immutable system state; all fields default to empty or false.
 */
package tanks.client.lobby.redux.system

data class SystemState(val message: CharSequence = "",
			 val restart: Boolean = false,
			 val goToEntrance: Boolean = false,
			 val linkForDownloadAPK: String = "")
