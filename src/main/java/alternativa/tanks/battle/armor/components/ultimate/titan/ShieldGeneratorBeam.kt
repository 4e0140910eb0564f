/*
 * Pooled graphic effect drawing one textured Segment from a moving start point to endPosition.
 * init sets the material and the start's PositionProvider; after addedToScene, each play pulls the
 * start position, sets the segment length and turns it toward the camera. endPosition and visible
 * are written from outside between frames. kill makes later play calls return false, and destroy
 * detaches the segment, clears its material and recycles the object.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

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
import kotlin.math.sqrt

class ShieldGeneratorBeam(pool: Pool) : PooledObject(pool), GraphicEffect {
    private val beam = Segment(80.0f, 20000.0f)
    /**
     * Latest start point from the provider; keeps its previous value while no provider is set.
     */
    private val lastStartPosition = Vector3(0f, 0f, 0f)
    val endPosition = Vector3(0f, 0f, 0f)
    private var startPositionProvider: PositionProvider? = null
    private var container: Object3DContainer? = null
    private var alive = false
    private val direction = Vector3(0f, 0f, 0f)

    /**
     * Returns the same vector instance, so readers see it change on the next play.
     */
    val startPosition: Vector3
        get() = lastStartPosition

    var visible: Boolean
        get() = beam.visible
        set(value) {
            beam.visible = value
        }

    override fun addedToScene(container: Object3DContainer) {
        alive = true
        container.addChild(beam)
        this.container = container
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if (!alive) return false
        // Runs before the direction is built so the segment follows a moving generator.
        startPositionProvider?.getPosition(lastStartPosition)

        // Init direction vector
        direction.x = endPosition.x - startPosition.x
        direction.y = endPosition.y - startPosition.y
        direction.z = endPosition.z - startPosition.z
        val beamLength = direction.length()
        beam.length = beamLength
        // Normalize direction vector
        val directionSquaredLength = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        // Start equals end here; with all components already 0 this yields unit X so
        // alignObjectPlaneToView gets a usable axis.
        if (directionSquaredLength == 0f) {
            direction.x = 1f
        } else {
            val directionLength = 1f / sqrt(directionSquaredLength)
            direction.x *= directionLength
            direction.y *= directionLength
            direction.z *= directionLength
        }
        SFXUtils.alignObjectPlaneToView(beam, startPosition, direction, camera.position)
        return true
    }

    fun init(beamTexture: GLTexture, startPositionProvider: PositionProvider) {
        beam.material = SegmentMaterial(beamTexture)
        this.startPositionProvider = startPositionProvider
    }

    /**
     * container is nulled after removal, so a second destroy does not remove the segment again.
     */
    override fun destroy() {
        container?.let {
            it.removeChild(beam)
            container = null
        }
        beam.material = null
        // Returns the object to its pool; no reference to it should be used afterwards.
        recycle()
    }

    fun kill() {
        alive = false
    }

}
