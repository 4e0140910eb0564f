package alternativa.tanks.sfx

class Blinker(
    minValue: Float,
    private val maxValue: Float,
    private val initialIntervalMs: Int,
    private val minIntervalMs: Int = initialIntervalMs,
    private val intervalDecrementMs: Int = 0,
    private val speedCoeff: Float = 1f
) {
    private var minValue: Float
    var value = 0f
    private var speed = 0f
    private var currInterval = 0
    private var switchTime = 0

    init {
        // Equal values are accepted, which gives a zero speed.
        if (minValue <= maxValue) {
            this.minValue = minValue
        } else {
            throw IllegalArgumentException("Min value must be less than max value")
        }
        require(initialIntervalMs > 0) { "Wrong initial interval" }
        require(minIntervalMs <= initialIntervalMs) { "Wrong min interval" }
        require(intervalDecrementMs >= 0) { "Wrong interval decrement" }
        require(speedCoeff > 0) { "Wrong speed coefficient" }
    }

    /**
     * Значение блинкера устанавливается в максимальное.
     * Начало отсчета времени начинается с переданного текущего момента времени.
     *
     * @param currentTimeMs системное время в миллисекундах
     */
    fun initFromMaxValue(currentTimeMs: Int) {
        value = maxValue
        currInterval = initialIntervalMs
        // Starts at max and moves down first.
        speed = -getSpeed()
        switchTime = currentTimeMs + currInterval
    }

    fun setMinValue(value: Float) {
        // Capped at maxValue so that getSpeed never turns negative.
        minValue = value.coerceAtMost(maxValue)
    }

    /**
     * Метод служит для обновления значения блинкера и его скорости.
     *
     * @param currentTimeMs системное время в миллисекундах
     * @param deltaTimeMs   длина интервала времени в милисекундах, на котороый необходимо продвинуть блинкер
     * @return новое значение блинкера
     */
    fun updateValue(currentTimeMs: Int, deltaTimeMs: Int): Float {
        // The value is clamped, but speed is kept. The value rests at a bound until switchTime
        // flips the direction.
        value = value + speed * deltaTimeMs
        if (value > maxValue) {
            value = maxValue
        } else if (value < minValue) {
            value = minValue
        }
        if (currentTimeMs >= switchTime) {
            // Each switch shortens the interval by intervalDecrementMs, down to minIntervalMs.
            // Example: 1000, 100 and 500 give 900, 800 … 500.
            if (currInterval > minIntervalMs) {
                currInterval -= intervalDecrementMs
                if (currInterval < minIntervalMs) {
                    currInterval = minIntervalMs
                }
            }
            switchTime = currentTimeMs + currInterval
            // Direction flips, and the magnitude is recomputed from the new, possibly shorter
            // interval.
            speed = if (speed < 0) getSpeed() else -getSpeed()
        }

        return value
    }

    /**
     * Производит расчёт скорости изменения значения блинкера.
     *
     * @return скорость изменения значения блинкера
     */
    private fun getSpeed(): Float = speedCoeff * (maxValue - minValue) / currInterval
}
