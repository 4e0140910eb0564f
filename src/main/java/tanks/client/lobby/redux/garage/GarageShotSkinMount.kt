/*
 * Action mounting a shot skin on an item, keyed by the item's id.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.GameObjectAction

class GarageShotSkinMount(
    val skin: GarageItem,
    val item: GarageItem
) : GameObjectAction(item.id)
