/*
 * Action selecting a garage item by an id that may be null.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class GarageSelectItem(
    val itemId: Long?
) : Action
