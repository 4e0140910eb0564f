/*
 * Grows a newly spawned bonus mesh from nothing by raising its scale and alpha together on each
 * tick. When it is fully grown, it starts a spawn flash renderer and returns itself to its pool.
 * start ties destroy to the bonus's remove, pickup and destroy events, so the animation ends early
 * if the bonus goes away.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class GroundSpawnRenderer(
        pool: Pool,
        private val world: World,
        private val spawnFlashRendererFactory: () -> SpawnFlashRenderer
) : PooledObject(pool), TickFunction {
    override val tickGroup: TickGroup
        get() = TickGroup.AFTER_PHYSICS_1

    private companion object {
        /**
         * The rate is per millisecond, so param reaches 1 after 200 ms.
         */
        const val SCALE_SPEED = 0.005f
    }

    private var bonus: BattleBonus? = null

    private var param = 0f

    /**
     * One stored reference is used for every subscribe and unsubscribe.
     */
    private val destroyFun = ::destroy

    fun start(bonus: BattleBonus) {
        this.bonus = bonus
        param = 0f
        
        bonus.onRemove += destroyFun
        bonus.onPickup += destroyFun
        bonus.onDestroy += destroyFun
        world.addTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        param += SCALE_SPEED * deltaMillis
        if (param > 1f) {
            param = 1f
        }

        bonus!!.bonusMesh.apply {
            scale = param
            alpha = param
        }

        // Exact comparison works because param was clamped to 1f above.
        if (param == 1f) {
            startFlashAnimation()
            // The flash has to start first, because destroy clears bonus.
            destroy()
        }
    }

    private fun startFlashAnimation() {
        val renderer = spawnFlashRendererFactory()
        renderer.start(bonus!!)
    }

    fun destroy() {
        world.removeTickFunction(this)
        bonus!!.run {
            onRemove -= destroyFun
            onPickup -= destroyFun
            onDestroy -= destroyFun
        }
        bonus = null
        recycle()
    }
}
