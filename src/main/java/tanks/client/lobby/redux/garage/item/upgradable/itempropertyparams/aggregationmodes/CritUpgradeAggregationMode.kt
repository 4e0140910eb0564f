/*
 * Supplies the aggregation mode whose calculator for an upgradable property is a
 * CriticalChanceCalculator; the params service, level count and property params are passed to it
 * unchanged, and all computation is left to that calculator.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes

import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams

import tanks.client.lobby.redux.garage.item.upgradable.calculators.CriticalChanceCalculator
import tanks.client.lobby.redux.garage.item.upgradable.calculators.PropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService

class CritUpgradeAggregationMode : UpgradeAggregationMode {

    override fun createValueCalculator(
        propertyParamsService: ItemPropertyParamsService,
        levelsCount: Int,
        propertyParams: GaragePropertyParams
    ): PropertyCalculator = CriticalChanceCalculator(propertyParamsService, levelsCount, propertyParams)

}
