/*
 * Action selecting a skin by an id that may be null.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class GarageSelectSkin(
    val skinId: Long?
) : Action
