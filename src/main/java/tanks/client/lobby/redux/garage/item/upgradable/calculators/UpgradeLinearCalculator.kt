/*
 * Linear interpolation: level 0 gives `initialValue` and level `levelsCounts` gives `finalValue`.
 * Other levels are not clamped.
 */
package tanks.client.lobby.redux.garage.item.upgradable.calculators

class UpgradeLinearCalculator(initialValue: Double, finalValue: Double, levelsCounts: Int) {
    private var initialValue = 0.0
    private var step = 0.0
    init {
        this.initialValue = initialValue
        // Zero levels keep the value constant instead of dividing by zero; 10 to 20 over 5 levels
        // gives a step of 2.
        step = if (levelsCounts == 0) 0.0 else (finalValue - initialValue) / levelsCounts
    }

    fun getIntValue(level: Int): Int {
        // `toInt` truncates toward zero.
        return getValue(level).toInt()
    }

    fun getValue(level: Int): Double {
        return initialValue + step * level
    }
}
