/*
 * Action selecting an alteration by an id that may be null.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class GarageSelectAlteration(
    val alterationId: Long?
) : Action
