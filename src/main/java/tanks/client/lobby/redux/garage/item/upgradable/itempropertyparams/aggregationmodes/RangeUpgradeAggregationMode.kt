/*
 * Builds a range calculator for a property made of exactly two subproperties. Each matching
 * subproperty gets its own BasePropertyCalculator over a LinearPropertyValueCalculator, and the
 * two are passed to RangePropertyCalculator.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes

import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams

import tanks.client.lobby.redux.garage.item.upgradable.calculators.BasePropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.calculators.LinearPropertyValueCalculator
import tanks.client.lobby.redux.garage.item.upgradable.calculators.PropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.calculators.RangePropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService

/**
 * Property composed of other properties and calculate as LinearPropertyValueCalculators of initial and final value into RangePropertyCalculator
 */
class RangeUpgradeAggregationMode : UpgradeAggregationMode {

    override fun createValueCalculator(
        propertyParamsService: ItemPropertyParamsService,
        levelsCount: Int,
        propertyParams: GaragePropertyParams
    ): PropertyCalculator {
        val property = propertyParamsService.getParams(propertyParams.property)
        val valueCalculators = mutableListOf<BasePropertyCalculator>()
        // Filtering keeps the order of propertyParams.properties, so the first matching
        // subproperty becomes the first calculator given to RangePropertyCalculator.
        propertyParams.properties.filter {
            property.properties.contains(it.property)
        }.forEach {
            valueCalculators.add(
                BasePropertyCalculator(propertyParams.precision).apply {
                    // Raw initial and final values are used here, without the multiplier or
                    // additiveShift that the sum and invert modes apply.
                    calculator = (
                        LinearPropertyValueCalculator(
                            it.initialValue.toDouble(),
                            it.finalValue.toDouble(),
                            levelsCount
                        )
                    )
                }
            )
        }
        // Zero, one, or three or more matches all throw an Error naming the property and the
        // calculators built so far.
        if (valueCalculators.size == 2) {
            return RangePropertyCalculator(valueCalculators[0], valueCalculators[1])
        } else {
            throw Error("Unexpected number subproperties: property=${propertyParams.property}; valueCalculators=$valueCalculators")
        }
    }

}
