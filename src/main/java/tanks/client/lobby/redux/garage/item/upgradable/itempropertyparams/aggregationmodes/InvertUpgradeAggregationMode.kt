/*
 * Builds a calculator for a property shown as the reciprocal of its combined subproperties.
 * Subproperties that belong to the property are summed, scaled and shifted for the initial and
 * final values. Each level's value is then inverted inside a BasePropertyCalculator with the
 * property's precision.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes

import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams

import tanks.client.lobby.redux.garage.item.upgradable.calculators.BasePropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.calculators.PropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService

class InvertUpgradeAggregationMode : UpgradeAggregationMode {

    override fun createValueCalculator(
        propertyParamsService: ItemPropertyParamsService,
        levelsCount: Int,
        propertyParams: GaragePropertyParams
    ): PropertyCalculator {
        val property = propertyParamsService.getParams(propertyParams.property)
        val filteredProps = propertyParams.properties.filter {
            property.properties.contains(it.property)
        }
        // Сумма начальных и конечных значений подсвойств
        val initialValue = filteredProps.sumOf { it.initialValue.toDouble() } / property.multiplier + property.additiveShift
        // The sum is divided by the multiplier, not multiplied by it. Example: totals 6 and 10
        // with multiplier 2 and shift 1 give 4 and 6, whose inverted end values are 0.25 and about
        // 0.167.
        val finalValue = filteredProps.sumOf { it.finalValue.toDouble() } / property.multiplier + property.additiveShift
        val calculator = BasePropertyCalculator(propertyParams.precision)
        calculator.calculator = InvertPropertyCalculator(initialValue, finalValue, levelsCount)
        return calculator
    }

}
