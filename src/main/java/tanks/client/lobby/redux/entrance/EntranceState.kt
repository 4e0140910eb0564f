/*
 * Immutable entrance state; the flag defaults to false and the count to zero.
 */
package tanks.client.lobby.redux.entrance

data class EntranceState(val disableFirstAutoEntrance: Boolean = false,
                         val entranceCount : Int = 0
)
