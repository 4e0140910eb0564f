/*
 * Fades a bonus or a ball in from transparent to fully opaque as a tick function, then stops
 * itself. The start call registers the tick and hooks the target's onDestroy, so the animation
 * also ends if the target goes away first.
 */
package alternativa.tanks.models.battle.flag

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.bonuses.BattleBonus

class UnpooledSpawnAnimation(private val world: World) : TickFunction {

    private var bonus: BattleBonus? = null
    private var ball: Ball? = null
    private var alpha: Float = 0.0f

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    fun start(bonus: BattleBonus) {
        this.bonus = bonus
        alpha = 0.0f
        // If the bonus is destroyed mid-fade, the animation stops and stops setting alpha on it.
        bonus.onDestroy.add(::destroy)
        world.addTickFunction(this)
    }

    fun start(ball: Ball) {
        this.ball = ball
        alpha = 0.0f
        ball.onDestroy += this::destroy
        world.addTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Alpha rises 0.001 per millisecond and reaches 1 after 1000 ms; for example, a 250 ms
        // delta adds 0.25.
        alpha += deltaMillis * ALPHA_SPEED
        if (alpha > 1.0f) {
            alpha = 1.0f
        }

        bonus?.let {
            it.setAlpha(alpha)
            if (alpha >= 1f) destroy()
        }
        ball?.let {
            it.setAlpha(alpha)
            if (alpha >= 1f) destroy()
        }
    }

    /**
     * Clearing both references makes any later tick change no alpha.
     */
    fun destroy() {
        world.removeTickFunction(this)
        bonus?.let { bonus ->
            bonus.onDestroy -= this::destroy
            this.bonus = null
        }
        ball?.let { ball ->
            ball.onDestroy -= this::destroy
            this.ball = null
        }
    }

    companion object {
        const val ALPHA_SPEED = 0.001f
    }
}
