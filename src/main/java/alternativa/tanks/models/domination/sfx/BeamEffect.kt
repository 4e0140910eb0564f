/*
 * Draws a single pooled beam segment that is stretched each frame from a start point, lifted by a
 * fixed height, to an end point, both read from position providers. addedToScene puts the hidden
 * segment into the container and arms the effect. play positions and shows the segment and returns
 * whether the effect is still alive. kill ends the effect, and destroy detaches the segment from
 * its container.
 */
package alternativa.tanks.models.domination.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.PositionProvider
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import alternativa.utils.resources.textures.GLTexture

class BeamEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    private var alive: Boolean = false
    var startPointPositionProvider: PositionProvider? = null
    var endPointPositionProvider: PositionProvider? = null
    private var container: Object3DContainer? = null
    private var beam = Segment(30f, 20000f)

    fun setBeamTexture(beamTexture: GLTexture) {
        beam.material = SegmentMaterial(beamTexture)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        beam.visible = true
        // Start and end go into scratch vectors shared by every instance, so if a provider is
        // null, the value left by the previous call is used.
        startPointPositionProvider?.getPosition(startPosition)
        startPosition.z += startPositionOffsetZ

        endPointPositionProvider?.getPosition(endPosition)

        direction.x = endPosition.x - startPosition.x
        direction.y = endPosition.y - startPosition.y
        direction.z = endPosition.z - startPosition.z

        // Example: a start of (0,0,0), lifted to (0,0,100), and an end of (300,0,500) give a
        // direction of (300,0,400), a length of 500 and a unit vector of (0.6,0,0.8).
        beam.length = direction.length()

        // Normalize the direction; a zero vector becomes the unit X axis
        val lengthSquared = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        if (lengthSquared == 0f) {
            // Only x needs setting here, since a zero squared length means y and z are already 0.
            direction.x = 1f
        } else {
            val invLength = 1f / Math.sqrt(lengthSquared.toDouble()).toFloat()
            direction.x *= invLength
            direction.y *= invLength
            direction.z *= invLength
        }

        SFXUtils.alignObjectPlaneToView(beam, startPosition, direction, camera.getPosition())

        return alive
    }

    override fun addedToScene(container: Object3DContainer) {
        alive = true
        this.container = container
        beam.visible = false
        container.addChild(beam)
    }

    override fun destroy() {
        startPointPositionProvider = null
        container?.removeChild(beam)
        container = null
    }

    fun kill() {
        alive = false
    }

    companion object {
        private val startPosition = Vector3()
        private val endPosition = Vector3()
        private val direction = Vector3()
        private const val startPositionOffsetZ = 100f
    }
}
