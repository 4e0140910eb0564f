/*
 * Draws a beam between two points that positionUpdater supplies each frame, stretching an IsisBeam
 * to that length, turning its plane toward the camera and scrolling its material texture.
 * addedToScene attaches the beam to a container and hides it, and play positions it and reports
 * whether the effect should keep running. kill makes the next play return false, and destroy
 * detaches the beam. The start point and direction live in companion scratch vectors that every
 * instance shares.
 */
package alternativa.tanks.battle.weapons.types.isis.effects

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import kotlin.math.sqrt

class IsisBeamEffect(private val positionUpdater: (start: Vector3, end: Vector3)->Unit) : GraphicEffect {

    private var buffedMode: Boolean = false
    private var container: Object3DContainer? = null
    val beam: IsisBeam = IsisBeam()
    private var alive = true
    private val endPoint = Vector3()
    /**
     * Sign of the texture scroll, set together with the material in setMaterial.
     */
    private var animationDirection = 1

    fun setMaterial (material: SegmentMaterial, animationDirection: Int) {
        beam.material = material
        this.animationDirection = animationDirection;
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        positionUpdater(startPoint, endPoint)
        beam.visible = true
        direction.x = endPoint.x - startPoint.x
        direction.y = endPoint.y - startPoint.y
        direction.z = endPoint.z - startPoint.z
        // Normalize the beam direction; a zero-length beam falls back to the X axis
        val lengthSquared = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        if (lengthSquared == 0f) {
            direction.x = 1f
        } else {
            val invLength = 1 / sqrt(lengthSquared)
            direction.x = direction.x * invLength
            direction.y = direction.y * invLength
            direction.z = direction.z * invLength
        }
        val distance = startPoint.distance(endPoint)
        beam.length = distance
        val segmentMaterial = beam.material
        if (segmentMaterial != null) {
            // Scrolls the texture by animationDirection units per second, so 16 ms at direction 1
            // adds 0.016 to offsetY.
            segmentMaterial.offsetY += animationDirection * timeDeltaMs * 0.001f
            segmentMaterial.planeWidth = (if (buffedMode)
                BUFFED_BEAM_WIDTH
            else
                IsisBeam.BEAM_WIDTH)
        }
        SFXUtils.alignObjectPlaneToView(beam, startPoint, direction, camera.position)
        // Stays true until kill is called, and the caller then sees false.
        return alive
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        // Kept hidden until the first play has positioned it.
        beam.visible = false
        container.addChild(beam)
        alive = true
    }

    override fun destroy() {
        container?.let {
            it.removeChild(beam)
            container = null
        }
    }

    fun kill() {
        alive = false
    }

    fun setBuffedMode(buffed: Boolean) {
        buffedMode = buffed
    }

    companion object {
        private const val BUFFED_BEAM_WIDTH = 216f
        /**
         * Shared scratch vectors, overwritten by every play call of any instance.
         */
        private val startPoint = Vector3()
        private val direction = Vector3()
    }
}
