/*
 * Renders a beam between startPoint and endPoint that faces the camera, stretches to their
 * distance and scrolls its texture. The beam is added hidden and stays hidden until the delay
 * passes. play returns true until lifetime plus delay have elapsed or kill is called.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils

import kotlin.math.sqrt

class AresUltimateDischargeEffect(private val lifeTimeMs: Long = 1000000) : GraphicEffect {
    private var container: Object3DContainer? = null
    var delay = 0
    private var timeCounter = 0

    val beam = AresBeamDischarge()
    var startPoint = Vector3()
    var endPoint = Vector3()

    private var animationDirection: Int = 1

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        beam.visible = false
        container.addChild(beam)
        timeCounter = 0
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        timeCounter += timeDeltaMs
        // For example, with delay 200, after frames totalling 150 ms play returns early and the
        // beam is still hidden; at 250 ms it shows.
        if (isDelaying()) {
            return true
        }
        beam.visible = true
        direction.x = endPoint.x - startPoint.x
        direction.y = endPoint.y - startPoint.y
        direction.z = endPoint.z - startPoint.z

        val squareLength: Float = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        // Coincident points would divide by zero, so the direction falls back to the x axis.
        if (squareLength == 0.0f) {
            direction.x = 1.0f
        } else {
            val d: Float = 1.0f / sqrt(squareLength)
            direction.x = direction.x * d
            direction.y = direction.y * d
            direction.z = direction.z * d
        }

        val distance: Float = startPoint.distance(endPoint)
        beam.length = distance

        // The offset grows by direction times seconds; for example, direction -1 over a 20 ms
        // frame shifts it by -0.02.
        beam.material?.offsetY += animationDirection * timeDeltaMs * 0.001f
        beam.material?.planeWidth = AresBeamDischarge.BEAM_WIDTH

        SFXUtils.alignObjectPlaneToView(beam, startPoint, direction, camera.position)

        return isPlaying()
    }

    override fun destroy() {
        container?.let {
            it.removeChild(beam)
            container = null
        }
    }

    fun isDelaying(): Boolean = timeCounter < delay

    fun isPlaying(): Boolean = timeCounter < lifeTimeMs + delay

    fun kill() {
        // Jumps the counter to the end, so isPlaying turns false.
        timeCounter = lifeTimeMs.toInt() + delay
    }

    fun setMaterial(material: SegmentMaterial, animationDirection: Int) {
        beam.material = material
        this.animationDirection = animationDirection
    }

    companion object {
        /**
         * A scratch vector shared by every instance; its value only matters within a single play
         * call.
         */
        private val direction: Vector3 = Vector3()
    }
}
