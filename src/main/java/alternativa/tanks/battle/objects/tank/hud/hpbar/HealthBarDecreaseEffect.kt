/*
 * Pooled effect that draws the health just lost as a rectangle over the bar, then fades it out and
 * slides it upward while an EffectTimer runs. init must run first, because it stores the pool that
 * destroy releases into and sizes the rectangle. addedToScene attaches the rectangle. play starts
 * the timer on its first call and advances it afterwards, and the timer drives tick. destroy
 * detaches the rectangle and returns the effect to the pool.
 */
package alternativa.tanks.battle.objects.tank.hud.hpbar

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.TexturedHudElement
import alternativa.engine3d.objects.setPosition
import alternativa.engine3d.objects.setSize
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.scene3d.hud.segmentedprogressbar.SegmentedProgressBar
import alternativa.tanks.battle.scene3d.hud.supply.timer.EffectTimer
import alternativa.tanks.battle.scene3d.hud.supply.timer.OnTick
import alternativa.tanks.sfx.GraphicEffect
import alternativa.utils.ObjectPool

class HealthBarDecreaseEffect(val rect: TexturedHudElement, val hpBar: SegmentedProgressBar) : OnTick, GraphicEffect {

    private companion object {
        /**
         * Duration handed to EffectTimer.start; play later advances the timer by timeDeltaMs.
         */
        const val TIME = 250
    }

    private var container: Object3DContainer? = null

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(rect)
    }

    private val effectTimer = EffectTimer(this)

    private var started = false

    /**
     * The first call only starts the timer without advancing it, and every call returns whether
     * the timer is still active.
     */
    override fun play(timeDeltaMs: Int, camera: GameCamera) = when {
        !started -> {
            effectTimer.start(TIME)
            started = true
            effectTimer.isActive
        }

        else -> {
            effectTimer.tick(timeDeltaMs)
            effectTimer.isActive
        }
    }

    /**
     * Clearing started lets a reused instance restart its timer on its next play.
     */
    override fun destroy() {
        started = false
        container?.removeChild(rect)
        container = null
        pool.release(this)
    }

    /**
     * At time 0.5 the alpha is 0.5 and the rectangle sits a quarter of the bar's height above the
     * bar's top.
     */
    override fun tick(time: Float) {
        rect.alpha = 1f - time
        rect.y = hpBar.y - time * hpBar.height / 2
    }

    lateinit var pool: ObjectPool<HealthBarDecreaseEffect>

    /**
     * With a bar width of 200 and a maximum of 100, each unit spans 2, so i=60 and old=80 give a
     * rectangle from x+120 that is 40 wide.
     */
    fun init(i: Int, old: Int, pool: ObjectPool<HealthBarDecreaseEffect>) {
        this.pool = pool
        val fromX = i * (hpBar.width / hpBar.maximum)
        val toX = old * (hpBar.width / hpBar.maximum)
        rect.alpha = 1f
        rect.setPosition(hpBar.x + fromX, hpBar.y)
        rect.setSize(toX - fromX, hpBar.height)
    }
}
