/*
 * Shows the game mode's arrow indicator at the left or right screen edge while a tracked world
 * point is off-screen horizontally or behind the camera. StartPointTracking stores a position
 * callback and registers a tick after physics. StopPointTracking or destroying the component
 * clears the callback and hides the arrows. Each tick projects the point and updates the indicator
 * only when the side changes.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.tutorial.RunningArrowsIndicator
import alternativa.tanks.entity.EntityComponent
import kotlin.math.PI
import kotlin.math.abs

/**
 * Monitors the 3D position of a target relative to the main camera and shows an indicator of the target location if target goes off-screen.
 */
class TargetDirectionIndicator : EntityComponent(), TickFunction {

    private lateinit var indicator: RunningArrowsIndicator
    /**
     * Writes the target's current world position into its argument. It is null while nothing is
     * tracked.
     */
    private var trackedPointProvider: ((Vector3) -> Unit)? = null
    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS

    override fun initComponent() {
        // Indicator itself is a component of the game mode entity
        indicator = getGameModeEntity(world).getComponent(RunningArrowsIndicator::class)
        entity.on(StartPointTracking::class, this::startTracking)
        entity.on(StopPointTracking::class) {
            stopTracking()
        }
    }

    override fun destroyComponent() {
        stopTracking()
    }

    private fun startTracking(m: StartPointTracking) {
        trackedPointProvider = m.positionProvider
        world.addTickFunction(this)
    }

    private fun stopTracking() {
        trackedPointProvider = null
        world.removeTickFunction(this)
        // The indicator is hidden only if this component last showed it.
        if (side != Side.NONE) {
            side = Side.NONE
            indicator.hide()
        }
    }

    private val position = Vector3(0f, 0f, 0f)

    private var side = Side.NONE

    override fun tick(time: Int, deltaMillis: Int) {
        val side = getSide()
        // Comparing with the stored side stops the indicator from being reconfigured every frame.
        if (side != this.side) {
            this.side = side
            when (side) {
                Side.NONE -> indicator.hide()
                Side.LEFT -> showArrows(0f, PI.toFloat())
                // Right arrows sit at the right view edge with no rotation. Left arrows sit at x 0
                // and are turned by π.
                Side.RIGHT -> showArrows(world.camera.viewWidth, 0f)
            }
        }
    }

    private fun showArrows(x: Float, rotation: Float) {
        val viewHeight = world.camera.viewHeight
        indicator.setRotation(rotation)
        // The arrows are centred vertically and sized to a fifth of the view height: a viewHeight
        // of 1000 gives y 500 and size 200.
        indicator.setPosition(x, 0.5f * viewHeight)
        indicator.setSize(0.2f * viewHeight)
        indicator.show()
    }

    private fun getSide(): Side {
        trackedPointProvider?.invoke(position)
        getNDC(position, v)
        // A point counts as on-screen when |x| ≤ 1 and z ≥ 0. Otherwise the sign of x picks the
        // edge, so x = -1.4 gives LEFT.
        return if (!(abs(v.x) > 1f) and !(v.z < 0f)) Side.NONE else if (v.x < 0) Side.LEFT else Side.RIGHT
    }

    private fun getNDC(point: Vector3, result: Vector3) {
        val viewProjectionMatrix = world.camera.viewProjectionMatrix
        val x = viewProjectionMatrix[0 * 4 + 0] * point.x + viewProjectionMatrix[1 * 4 + 0] * point.y + viewProjectionMatrix[2 * 4 + 0] * point.z + viewProjectionMatrix[3 * 4 + 0]
        val y = viewProjectionMatrix[0 * 4 + 1] * point.x + viewProjectionMatrix[1 * 4 + 1] * point.y + viewProjectionMatrix[2 * 4 + 1] * point.z + viewProjectionMatrix[3 * 4 + 1]
        val z = viewProjectionMatrix[0 * 4 + 2] * point.x + viewProjectionMatrix[1 * 4 + 2] * point.y + viewProjectionMatrix[2 * 4 + 2] * point.z + viewProjectionMatrix[3 * 4 + 2]
        val w = viewProjectionMatrix[0 * 4 + 3] * point.x + viewProjectionMatrix[1 * 4 + 3] * point.y + viewProjectionMatrix[2 * 4 + 3] * point.z + viewProjectionMatrix[3 * 4 + 3]
        // The matrix is read column-major as [column * 4 + row]. Dividing by |w| keeps the
        // clip-space signs of x and z even when w is negative.
        result.x = x / abs(w)
        result.y = y / abs(w)
        result.z = z / abs(w)
    }

    enum class Side {
        NONE,
        LEFT,
        RIGHT
    }

    companion object {
        private val v = Vector3(0f, 0f, 0f)
    }
}
