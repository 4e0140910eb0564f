/*
 * Gives an upgradable property's value and per-level delta as strings. Both come from a
 * PropertyCalculator chosen by the aggregation mode that ItemPropertyParamsService reports for the
 * property.
 */
package tanks.client.lobby.redux.garage.item.upgradable

import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams
import tanks.client.lobby.redux.garage.item.properties.ItemPropertyValue
import tanks.client.lobby.redux.garage.item.upgradable.calculators.PropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService

class UpgradableItemPropertyValue(propertyParamsService: ItemPropertyParamsService, levelsCount: Int, upgradeParams: GaragePropertyParams) : ItemPropertyValue {
    private var params: GaragePropertyParams = upgradeParams
    private var valueCalculator: PropertyCalculator = propertyParamsService.getParams(upgradeParams.property).aggregationMode.createValueCalculator(propertyParamsService, levelsCount, upgradeParams)
    /**
     * A property counts as upgradable only if its value at level zero differs from its value at
     * the top level. This runs during construction, so valueCalculator must already be assigned,
     * which the declaration order ensures.
     */
    private var isUpgradableProperty: Boolean = getValue(0) != getValue(levelsCount)

    fun isUpgradable(): Boolean {
        return isUpgradableProperty
    }

    override fun getValue(level: Int): String {
        return valueCalculator.getValue(level)
    }

    override val property: ItemGarageProperty
        get() = params.property

    fun isVisibleInInfo(): Boolean {
        return params.visibleInInfo
    }

    fun getDelta(level: Int): String {
        return valueCalculator.getDelta(level)
    }
}
