/*
 * Shows a muzzle flash as a textured plane held at a point in the turret's frame, aligned with the
 * gun and turned toward the camera. init stores the local muzzle point, turret, lifetime, size and
 * material. addedToScene adds the plane to its container hidden and remembers that container. Each
 * play call shows the plane, counts down the lifetime and repositions the plane from the turret's
 * current matrix, returning false once the lifetime is below zero. destroy detaches the plane,
 * swaps the turret for a dummy and recycles.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.texture.SingleTextureMaterial

class PlaneMuzzleFlashEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    /**
     * Set in addedToScene and cleared in destroy, so destroy detaches the plane only if it was
     * added.
     */
    private var container: Object3DContainer? = null

    /** Gun plane  */
    var plane: SimplePlane

    /** Local muzzle position  */
    private val localMuzzlePosition: Vector3
    /** Turret model  */
    private var turret: Object3D
    /** TTL  */
    private var timetoLive: Int = 0

    init {
        localMuzzlePosition = Vector3()
        plane = SimplePlane(1f, 1f, 0.5f, 0f)
        // A shared placeholder keeps turret non-null before init and after destroy.
        turret =  DUMMY_OBJECT3D
    }

    /**
     * Initializes effect.
     * @param localMuzzlePosition local gun muzzle position
     * @param turret turret model
     * @param material material for the plane
     * @param timetoLive time to live of the effect
     * @param width width of the flash
     * @param length length of the flash
     */
    fun init(localMuzzlePosition: Vector3, turret: Object3D, material: SingleTextureMaterial, timetoLive: Int, width: Float, length: Float) {
        this.localMuzzlePosition.init(localMuzzlePosition)
        this.turret = turret
        this.timetoLive = timetoLive
        plane.scaleX = width
        plane.scaleY = length
        plane.setMaterial(material)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        plane.visible = true
        // The check comes before subtracting, so the frame that crosses zero still draws. With
        // timetoLive 50 and 16 ms frames, it goes 50, 34, 18, 2 to -14 over four true returns, and
        // the fifth call returns false. A lifetime of 0 still gives one frame.
        if (timetoLive < 0) return false
        timetoLive -= timeDeltaMs

        // Rebuilt every frame from the turret's current position and rotation, so the flash tracks
        // turret motion.
        turretMatrix.init(turret.x, turret.y, turret.z, turret.rotationX, turret.rotationY, turret.rotationZ)

        // Set global muzzle position
        globalMuzzlePosition.x = turretMatrix.m00 * localMuzzlePosition.x + turretMatrix.m01 * localMuzzlePosition.y +
                turretMatrix.m02 * localMuzzlePosition.z + turretMatrix.m03
        globalMuzzlePosition.y = turretMatrix.m10 * localMuzzlePosition.x + turretMatrix.m11 * localMuzzlePosition.y +
                turretMatrix.m12 * localMuzzlePosition.z + turretMatrix.m13
        globalMuzzlePosition.z = turretMatrix.m20 * localMuzzlePosition.x + turretMatrix.m21 * localMuzzlePosition.y +
                turretMatrix.m22 * localMuzzlePosition.z + turretMatrix.m23

        // Get gun direction
        turretMatrix.getAxis(1, gunDirection)

        // Transform model
        SFXUtils.alignObjectPlaneToView(plane, globalMuzzlePosition, gunDirection, camera.position)

        return true
    }

    /**
     * Destroys effect.
     */
    public override fun destroy() {
        // Skipped when the effect was never added to a container.
        container?.removeChild(plane)
        container = null
        turret = DUMMY_OBJECT3D
        recycle()
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        // Hidden until the first play positions it.
        plane.visible = false
        container.addChild(plane)
    }

    /**
     * Kills effect.
     */
    fun kill() {
        // Forces the next play to return false whatever time remained.
        timetoLive = -1
    }

    /**
     * Scratch values shared by all instances and overwritten on every play; DUMMY_OBJECT3D is the
     * shared turret placeholder.
     */
    companion object {
        private val gunDirection = Vector3()
        private val globalMuzzlePosition = Vector3()
        private val turretMatrix = Matrix4()
        private val DUMMY_OBJECT3D = Object3D()
    }

}
