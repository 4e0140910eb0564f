/*
 * Turns a per-level numeric property into display text rounded to `precision` decimals. Numbers
 * come from `calculate`, which by default asks the calculator stored through the `calculator`
 * property. Subclasses may override `calculate` instead. `getValue` and `getDelta` round before
 * formatting, while `getNumberValue` stays unrounded.
 */
package tanks.client.lobby.redux.garage.item.upgradable.calculators

import alternativa.MathCommon
import kotlin.math.abs
import kotlin.math.round as rint

/**
 * Базовый класс для вычисления и преобразования свойств улучшаемых предметов.
 * Автоматически округляет значение свойства до требуемой точности.
 *
 * @property _calculator - калькулятор числовых значений свойства.
 * @property factor - коэффициент преобразования для округления значения.
 * @property precision - точность.
 */
open class BasePropertyCalculator(precision: Int): PropertyCalculator, PropertyValueCalculator {
    private lateinit var _calculator: PropertyValueCalculator
    /**
     * Reading this property always gives null. Only the setter matters: it stores into
     * `_calculator`, which must be set before any value is requested. Assigning null throws.
     */
    open var calculator: PropertyValueCalculator?
        set(value) {
            _calculator = value!!
        }
        get() = null
    private var factor: Double
    final override val precision: Int

    init {
        this.precision = precision
        // Step of the rounding grid; for example, precision 2 gives 0.01.
        factor = MathCommon.pow(10.toDouble(), -precision)
    }

    override fun getValue(level: Int): String {
        return valueToString(getRoundValue(level))
    }

    override fun getNumberValue(level: Int): Double {
        return calculate(level)
    }

    override fun getDelta(level: Int): String {
        // The difference is rounded again to clear floating-point residue left by subtracting two
        // already-rounded values.
        val abs = abs(round(getRoundValue(level + 1) - getRoundValue(level)))
        if (abs == 0.0) {
            return ""
        }
        // The sign comes from the direction between levels 0 and 1, not from the given level. A
        // zero delta yields an empty string.
        return (if (calculate(1) - calculate(0) < 0) "\u2212" else "+") + valueToString(abs)
    }

    private fun valueToString(value: Double): String {
        return MathCommon.toString(value, precision)
    }

    private fun getRoundValue(level: Int): Double {
        return round(calculate(level))
    }

    protected open fun calculate(level: Int): Double {
        return _calculator.getNumberValue(level)
    }

    private fun round(value: Double): Double {
        // Snaps to the grid: 3.14159 with factor 0.01 gives round(314.159)=314, which becomes
        // 3.14. Halves round to even.
        return rint(value / factor) * factor
    }
}
