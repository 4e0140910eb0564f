/*
 * Pooled tick function that flashes a bonus mesh by animating a shared color transform over half a
 * second, then enables the bonus trigger and recycles itself. start binds the bonus, hooks destroy
 * to its remove, pickup and destroy events and joins the world tick; destroy undoes each of these
 * before recycling.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.animations.AnimationKey
import alternativa.tanks.animations.KeyFrameAnimation
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class SpawnFlashRenderer(pool: Pool, val world: World) : PooledObject(pool), TickFunction {

    private var bonus: BattleBonus? = null
    private val colorTransform = AnimatedColorTransform()
    private val animation = KeyFrameAnimation(keys, colorTransform)

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    override fun tick(time: Int, deltaMillis: Int) {
        if (animation.isComplete()) {
            // The trigger is enabled here only when the flash runs to completion, not when the
            // bonus goes away early.
            bonus!!.enableTrigger()
            destroy()
        } else {
            // Ticks arrive in milliseconds while the key times are in seconds.
            animation.advance(deltaMillis / 1000f)
        }
    }

    fun start(bonus: BattleBonus) {
        this.bonus = bonus
        bonus.onRemove.add(::destroy)
        bonus.onPickup.add(::destroy)
        bonus.onDestroy.add(::destroy)
        bonus.bonusMesh.setColorTransform(colorTransform.colorTransform)
        world.addTickFunction(this)
        // Resetting restarts a reused pooled instance at time 0.
        animation.reset()
    }

    fun destroy() {
        world.removeTickFunction(this)
        // The bonus is null when start never ran or destroy already ran, so listener removal is
        // skipped, but tick removal and recycle still run.
        bonus?.run {
            onRemove.remove(::destroy)
            onPickup.remove(::destroy)
            onDestroy.remove(::destroy)
            bonusMesh.setColorTransform(null)
            this@SpawnFlashRenderer.bonus = null
        }
        recycle()
    }

    companion object {
        private val times = listOf(0f, 0.05f, 0.1f, 0.15f, 0.2f, 0.25f, 0.3f, 0.35f, 0.4f, 0.45f, 0.5f)
        /**
         * The intensity peaks at 255 at 0.1 s and fades back to 0 at 0.5 s.
         */
        private val values = listOf(0f, 130.05f, 255f, 201.45f, 140.25f, 104.55f, 66.3f, 40.8f, 25.5f, 10.2f, 0f)
        private val keys = times.zip(values).map { (time, value) -> AnimationKey(time, value) }
    }
}
