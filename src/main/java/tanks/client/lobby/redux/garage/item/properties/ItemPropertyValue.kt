/*
 * Pairs a garage property with its string value at a given level, which defaults to zero.
 */
package tanks.client.lobby.redux.garage.item.properties

import projects.tanks.multiplatform.commons.types.ItemGarageProperty

interface ItemPropertyValue {
    val property: ItemGarageProperty

    fun getValue(level: Int = 0): String
}
