/*
 * Strategy contract for turning a property's params and subproperties into a PropertyCalculator.
 * The Sum, Range, Crit and Invert modes in UpgradeAggregationModes each implement it.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes

import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams

import tanks.client.lobby.redux.garage.item.upgradable.calculators.PropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService

interface UpgradeAggregationMode {

    fun createValueCalculator(
        propertyParamsService: ItemPropertyParamsService,
        levelsCount: Int,
        propertyParams: GaragePropertyParams
    ): PropertyCalculator

}
