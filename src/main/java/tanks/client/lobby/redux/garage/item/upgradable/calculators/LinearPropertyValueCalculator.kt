/*
 * Wraps UpgradeLinearCalculator as a PropertyValueCalculator, so a straight line between initial
 * and final values can serve as a per-level number source.
 */
package tanks.client.lobby.redux.garage.item.upgradable.calculators

open class LinearPropertyValueCalculator(initialValue: Double, finalValue: Double, levelsCount: Int): PropertyValueCalculator {
    var calculator: UpgradeLinearCalculator

    init {
        calculator = UpgradeLinearCalculator(initialValue, finalValue, levelsCount)
    }

    override fun getNumberValue(level: Int): Double {
        return calculator.getValue(level)
    }
}
