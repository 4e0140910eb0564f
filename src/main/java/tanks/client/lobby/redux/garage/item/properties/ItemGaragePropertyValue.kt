/*
 * Wraps one fixed garage property from item data as an ItemPropertyValue whose value never changes
 * with level, and which always reports itself as not upgradable.
 */
package tanks.client.lobby.redux.garage.item.properties

import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.garage.models.item.properties.ItemGaragePropertyData
import tanks.client.lobby.redux.garage.item.upgradable.UpgradableItemPropertyValue

class ItemGaragePropertyValue(var garageProperty: ItemGaragePropertyData) : ItemPropertyValue {
    /**
     * The level is ignored, so every level yields the same stored string.
     */
    override fun getValue(level: Int): String {
        return garageProperty.value
    }

    override val property: ItemGarageProperty
        get() = garageProperty.property

    fun getUpgradableValue(): UpgradableItemPropertyValue? {
        return null
    }

    fun isUpgradable(): Boolean {
        return false
    }
}
