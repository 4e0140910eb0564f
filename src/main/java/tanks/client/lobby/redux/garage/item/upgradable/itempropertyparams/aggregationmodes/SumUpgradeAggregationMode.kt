/*
 * Builds a calculator for a property whose value is the total of its matching subproperties.
 * Initial and final values are summed separately, then scaled by the property's multiplier and
 * offset by its additiveShift. The results are handed to a LinearPropertyValueCalculator wrapped
 * with the property's precision.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes

import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams

import tanks.client.lobby.redux.garage.item.upgradable.calculators.BasePropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.calculators.LinearPropertyValueCalculator
import tanks.client.lobby.redux.garage.item.upgradable.calculators.PropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService

class SumUpgradeAggregationMode : UpgradeAggregationMode {

    override fun createValueCalculator(
        propertyParamsService: ItemPropertyParamsService,
        levelsCount: Int,
        propertyParams: GaragePropertyParams
    ): PropertyCalculator {
        val property = propertyParamsService.getParams(propertyParams.property)
        var initialValue = 0.0
        var finalValue = 0.0
        for (subproperty in propertyParams.properties) {
            // Subproperties not listed in the property's params are skipped. With no match, both
            // totals stay 0 and end up equal to additiveShift.
            if (property.properties.indexOf(subproperty.property) != -1) {
                initialValue += subproperty.initialValue
                finalValue += subproperty.finalValue
            }
        }
        // Example: totals 10 and 15 with multiplier 2 and shift 1 become 21 and 31.
        initialValue = initialValue * property.multiplier + property.additiveShift
        finalValue = finalValue * property.multiplier + property.additiveShift
        val calculator = BasePropertyCalculator(propertyParams.precision)
        calculator.calculator = LinearPropertyValueCalculator(initialValue, finalValue, levelsCount)
        return calculator
    }

}
