/*
 * Pooled, fading trail effect built on an ENTER-type ShaftTrail. init stores the pose and builds
 * the mesh, and addedToScene attaches it to a container. play then fades the mesh and turns it
 * toward the camera each frame until its lifetime runs out. destroy detaches the mesh, forgets the
 * container and hands the object back to its pool.
 */
package alternativa.tanks.battle.weapons.types.shaft.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.materials.Material
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.SFXUtils
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class EnterTrailEffect(pool: Pool) : PooledObject(pool), ShaftTrailEffect {
    private val position = Vector3()
    private val direction = Vector3()
    private var timeToLive = 0
    private var alphaSpeed = 0f
    private var container: Object3DContainer? = null

    private lateinit var trail: ShaftTrail

    override fun init(position: Vector3, direction: Vector3, actualLength: Float, normalLength: Float, material: Material,
                      durationMs: Int) {
        this.position.init(position)
        this.direction.init(direction)

        timeToLive = durationMs
        // Alpha falls linearly over durationMs; for 500 ms it drops by 0.002 per elapsed
        // millisecond.
        alphaSpeed = 1f / durationMs
        // The top V of 1 - actualLength / normalLength crops the texture to the used length: 300
        // of 1200 gives a topV of 0.75 and a bottomV of 1.
        trail = ShaftTrail(ShaftTrail.TrailType.ENTER, WIDTH, actualLength, 1f - actualLength / normalLength, 1f, material)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // Only a negative timeToLive ends playback, so a value of exactly 0 still plays one more
        // frame. kill sets -1, so the next call returns false.
        if (timeToLive < 0) return false

        timeToLive -= timeDeltaMs
        trail.alpha -= alphaSpeed * timeDeltaMs
        SFXUtils.alignObjectPlaneToView(trail, position, direction, camera.position)
        return true
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(trail)
    }

    override fun destroy() {
        // The safe call covers destroy before addedToScene, when no container was ever set.
        container?.removeChild(trail)
        container = null
        recycle()
    }

    fun kill() {
        timeToLive = -1
    }

    companion object {
        const val WIDTH = 48f
    }
}
