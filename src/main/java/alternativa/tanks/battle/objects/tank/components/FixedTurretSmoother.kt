/*
 * No-op ValueSmoother: reset does nothing and update always returns 0. Because it is an object,
 * its targetValue is one field shared by every user.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.ValueSmoother

/**
 * Фиктивный сглаживатель значений для неповоротной башни.
 */
object FixedTurretSmoother : ValueSmoother {
    override fun reset(value: Float) = Unit
    override fun update(dt: Float): Float = 0f
    override var targetValue: Float = 0f
}
