/*
 * Draws a pooled lightning segment from a point fixed to a moving object to a point supplied by a
 * callback, with an optional positional sound. A caller first calls init, then addedToScene, which
 * plays the sound and adds the segment. After that, play runs once per frame until it returns
 * false, and destroy stops the sound and removes the segment. Each play recomputes both ends, so
 * the bolt follows both objects, and kill ends it early.
 */
package alternativa.tanks.battle.armor.components.ultimate.hunter

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Transform3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.sqrt

/**
 * 0 - LIFETIME: segment widens and fades out
 * LIFETIME - (LIFETIME + TAIL): segment stays in the scene, fully transparent
 * beyond: the effect ends.
 */
class LightningEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    /**
     * Set only in addedToScene, so destroy must not run before addedToScene.
     */
    private lateinit var container: Object3DContainer

    private val direction = Vector3()
    private val lightning: Segment = Segment(SIZE, 10000f)

    /**
     * Elapsed milliseconds. It is advanced after the frame is set up, so the first frame shows
     * time 0: full alpha and scaleX 0.2.
     */
    private var time: Float = 0.toFloat()

    /**
     * Offset in the start object's local space. Only z is set, from originOffset.
     */
    private val offset = Vector3()
    private val startPoint = Vector3()
    private val endPoint = Vector3()
    private var lightningSound: Sound3D? = null

    private lateinit var endPointProvider: () -> Vector3
    private lateinit var startObject: Transform3D

    init {
        lightning.blendMode = BlendMode.ADD
    }

    /**
     * Must run before addedToScene and play because they read the lateinit fields. Resetting time
     * lets a pooled instance be reused.
     */
    fun init(startObject: Transform3D, endPointProvider: () -> Vector3, material: FlexibleUVSegmentMaterial, lightningSound: Sound3D?, originOffset: Float) {
        this.startObject = startObject
        this.endPointProvider = endPointProvider
        this.lightningSound = lightningSound

        lightning.material = material
        offset.z = originOffset

        time = 0f
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        lightningSound?.play()
        container.addChild(lightning)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if (time > LIFETIME + TAIL) {
            return false
        }

        // Rotates the local offset into world space and adds the object's position, so the bolt's
        // origin moves and turns with the start object.
        startObject.getGlobalVector(offset, startPoint)
        startPoint.add(startObject.position)

        // The provider is called every frame, so the far end tracks a moving target, raised by
        // TARGET_Z_OFFSET (20).
        endPoint.init(endPointProvider())
        endPoint.z += TARGET_Z_OFFSET

        direction.x = endPoint.x - startPoint.x
        direction.y = endPoint.y - startPoint.y
        direction.z = endPoint.z - startPoint.z
        lightning.length = direction.length()

        val lengthSquared = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        // If both ends coincide, the unit x axis is used so that alignObjectPlaneToView still gets
        // a nonzero direction. The length is then 0.
        if (lengthSquared == 0f) { // direction in same point
            direction.x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSquared)
            direction.x *= invLength
            direction.y *= invLength
            direction.z *= invLength
        }

        // Example: at time 150, a = 0.25 and scale = 0.5, so scaleX = 0.2 + 0.8 * 0.5 = 0.6 and
        // alpha = 0.75.
        val a = time / LIFETIME
        val scale = sqrt(a)

        SFXUtils.alignObjectPlaneToView(lightning, startPoint, direction, camera.position)
        lightning.scaleX = SCALE_FROM + SCALE_DIFF * scale
        lightning.alpha = (1 - a).coerceIn(0f, 1f)

        time += timeDeltaMs.toFloat()
        lightningSound?.setPosition(startObject.position)
        return true
    }

    /**
     * Only pushes time past the limit. The next play returns false, and removal happens in
     * destroy.
     */
    fun kill() {
        time = (LIFETIME + TAIL + 1).toFloat()
    }

    override fun destroy() {
        lightningSound?.stop()
        container.removeChild(lightning)
    }

    companion object {
        private const val SIZE = 400f
        private const val LIFETIME = 600
        private const val TAIL = 1400
        private const val SCALE_FROM = .2f
        private const val SCALE_TO = 1f
        private const val SCALE_DIFF = SCALE_TO - SCALE_FROM
        private const val TARGET_Z_OFFSET = 20
    }
}
