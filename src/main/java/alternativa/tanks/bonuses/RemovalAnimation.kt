/*
 * Fades and shrinks a bonus mesh once the bonus is removed, then removes and recycles the mesh and
 * returns itself to the pool. It ticks from init on but does nothing until onRemove sets
 * canRemove, and a pickup ends it at once.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.max

class RemovalAnimation(pool: Pool, val world: World) : PooledObject(pool), TickFunction {

    companion object {
        const val REMOVAL_ALPHA_SPEED = 0.001f
    }

    private var bonusMesh: BonusMesh? = null
    private var canRemove = false

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    fun init(bonus: BattleBonus) {
        bonusMesh = bonus.bonusMesh
        canRemove = false
        world.addTickFunction(this)
        bonus.onPickup.add(::onBonusPickup)
        bonus.onRemove.add(::onBonusRemove)
    }

    private fun onBonusPickup() {
        // Clearing the mesh first makes destroy leave the mesh in the world and unrecycled.
        bonusMesh = null
        destroy()
    }

    private fun onBonusRemove() {
        canRemove = true
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (canRemove) {
            fadeOut(deltaMillis)
        }
    }

    private fun fadeOut(deltaTimeMs: Int) {
        val bonusMesh = bonusMesh!!
        // Alpha drops 0.001 per ms and scale drops 0.002 per ms. Starting from 1, the mesh reaches
        // zero scale after 500 ms and is destroyed after 1000 ms, when alpha would reach zero.
        val alpha: Float = bonusMesh.alpha - REMOVAL_ALPHA_SPEED * deltaTimeMs
        if (alpha > 0f) {
            bonusMesh.alpha = alpha
            val scale: Float = bonusMesh.scale
            if (scale > 0f) {
                bonusMesh.scale = max(scale - deltaTimeMs * 0.002f, 0f)
            }
        } else {
            destroy()
        }
    }

    fun destroy() {
        world.removeTickFunction(this)
        bonusMesh?.run {
            removeFromWorld()
            recycle()
            bonusMesh = null
        }
        recycle()
    }
}
