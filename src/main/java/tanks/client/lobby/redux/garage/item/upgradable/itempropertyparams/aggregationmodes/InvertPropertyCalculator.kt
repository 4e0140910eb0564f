/*
 * Turns each level's value from LinearPropertyValueCalculator into its reciprocal, so a value of
 * 4.0 at some level reads as 0.25.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes

import tanks.client.lobby.redux.garage.item.upgradable.calculators.LinearPropertyValueCalculator

class InvertPropertyCalculator(
    initialValue: Double,
    finalValue: Double,
    maxLevel: Int
) : LinearPropertyValueCalculator(initialValue, finalValue, maxLevel) {

    override fun getNumberValue(level: Int): Double = 1.0 / super.getNumberValue(level)

}
