/*
 * Interface where calling reset without an argument uses the current targetValue.
 */
package alternativa.tanks.battle.objects.tank

interface ValueSmoother {
    fun reset(value: Float = targetValue)

    var targetValue: Float

    fun update(dt: Float): Float
}
