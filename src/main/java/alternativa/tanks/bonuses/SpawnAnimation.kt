/*
 * Fades a bonus in from transparent to opaque at 0.001 alpha per millisecond, about 1000 ms, then
 * leaves the tick list and returns to its pool. It also listens to the bonus's onDestroy so it
 * stops if the bonus goes first, and destroy drops that listener.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class SpawnAnimation(pool: Pool, val world: World) : PooledObject(pool), TickFunction {
    companion object {
        const val ALPHA_SPEED = 0.001f
    }

    private var alpha = 0f
    private var bonus: BattleBonus? = null

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    fun start(bonus: BattleBonus) {
        this.bonus = bonus
        alpha = 0f
        bonus.onDestroy.add(::destroy)
        world.addTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        alpha += ALPHA_SPEED * deltaMillis
        if (alpha > 1) alpha = 1f
        bonus?.run {
            setAlpha(this@SpawnAnimation.alpha)
            if (this@SpawnAnimation.alpha >= 1) this@SpawnAnimation.destroy()
        }
    }

    fun destroy() {
        world.removeTickFunction(this)
        bonus?.run {
            onDestroy.remove(this@SpawnAnimation::destroy)
            bonus = null
        }
        recycle()
    }
}
