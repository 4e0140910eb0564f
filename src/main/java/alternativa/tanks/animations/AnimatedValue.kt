package alternativa.tanks.animations

/**
 * Значение, которое изменяется с течением времени по функции.
 */
interface AnimatedValue {
    /**
     * Устанавливает следующее значение.
     */
    fun setAnimatedValue(value: Float)
}
