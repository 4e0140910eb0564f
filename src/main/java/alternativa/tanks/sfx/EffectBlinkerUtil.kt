package alternativa.tanks.sfx

/**
 * The blinker that effect icons use when their effect is about to end: it blinks faster and
 * faster, between 0.3 and full alpha.
 */
object EffectBlinkerUtil {
    private const val MIN_VALUE = 0.3f
    private const val MAX_VALUE = 1f
    private const val INITIAL_INTERVAL_MS = 300
    private const val MIN_INTERVAL_MS = 100
    private const val INTERVAL_DECREMENT_MS = 20
    private const val SPEED_COEFF = 2f

    fun createBlinker(): Blinker =
        Blinker(MIN_VALUE, MAX_VALUE, INITIAL_INTERVAL_MS, MIN_INTERVAL_MS, INTERVAL_DECREMENT_MS, SPEED_COEFF)
}
