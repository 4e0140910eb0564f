/*
 * Entity component holding a SimpleValueSmoother set by init; setValue either resets it to a value
 * or only moves its target.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.SimpleValueSmoother
import alternativa.tanks.entity.EntityComponent

open class ValueSmootherComponent : EntityComponent() {

    lateinit var smoother: SimpleValueSmoother

    fun init(smoother: SimpleValueSmoother) {
        this.smoother = smoother
    }

    /**
     * Calling this before init throws, since smoother is lateinit.
     */
    fun setValue(value: Float, immediate: Boolean) {
        if (immediate) {
            smoother.reset(value)
        } else {
            smoother.targetValue = value
        }
    }
}
