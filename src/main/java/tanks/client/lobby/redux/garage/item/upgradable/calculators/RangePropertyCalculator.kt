package tanks.client.lobby.redux.garage.item.upgradable.calculators

/**
 * Вычисляет и форматирует диапазон значений для свойства.
 *
 * @property minValue - калькулятор для вычисления и преобразования минимального значения свойства.
 * @property maxValue - калькулятор для вычисления и преобразования максимального значения свойства.
 * @property precision - точность.
 */
class RangePropertyCalculator(calculator1: BasePropertyCalculator, calculator2: BasePropertyCalculator): PropertyCalculator {
    private var minValue: BasePropertyCalculator
    private var maxValue: BasePropertyCalculator
    override val precision: Int
        get() = maxValue.precision

    init {
        // Order is decided only at level 0, and ties make calculator2 the minimum.
        if (calculator1.getNumberValue(0) < calculator2.getNumberValue(0)) {
            minValue = calculator1
            maxValue = calculator2
        } else {
            minValue = calculator2
            maxValue = calculator1
        }
    }

    override fun getValue(level: Int): String {
        return "${minValue.getValue(level)}-${maxValue.getValue(level)}"
    }

    /**
     * Only the upper bound's change is shown, and precision also comes from it.
     */
    override fun getDelta(level: Int): String {
        return maxValue.getDelta(level)
    }
}
