/*
 * Places an object at a fixed point in a turret's local frame, so that the object follows the
 * turret as it moves and turns. init stores the turret and the local point, which can be pushed
 * along local y by a muzzle offset. Each updateObjectPosition builds a matrix from the turret's
 * position and rotation, then maps the point into world space. The matrix and the result vector
 * are companion scratch shared by all instances.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

/**
 * Calculates position of an object that belongs to turret muzzle.
 */
class MuzzlePositionProvider(pool: Pool): PooledObject(pool), Object3DPositionProvider {
    private var localPosition: Vector3 = Vector3()
    private var turret: Object3D? = null

    fun init(turret: Object3D, localPosition: Vector3, localMuzzleOffst: Float = 0f) {
        this.turret = turret
        this.localPosition.init(localPosition)
        // The offset is applied along local y: local (0, 50, 10) with offset 20 becomes (0, 70,
        // 10).
        this.localPosition.y += localMuzzleOffst
    }

    /**
     * Nothing is set here; the object keeps its position until the first update.
     */
    override fun initPosition(obj: Object3D) {
    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {

        // With no turret, before init or after destroy, the object is left where it is.
        turret?.let {
            // calculate turret matrix
            turretMatrix.init(it.x, it.y, it.z, it.rotationX, it.rotationY, it.rotationZ)

            // local position to global
            globalPosition.x = turretMatrix.m00*localPosition.x + turretMatrix.m01*localPosition.y + turretMatrix.m02*localPosition.z + turretMatrix.m03
            // Each world coordinate is one matrix row dotted with the local point plus that row's
            // translation term (m03, m13, m23).
            globalPosition.y = turretMatrix.m10*localPosition.x + turretMatrix.m11*localPosition.y + turretMatrix.m12*localPosition.z + turretMatrix.m13
            globalPosition.z = turretMatrix.m20*localPosition.x + turretMatrix.m21*localPosition.y + turretMatrix.m22*localPosition.z + turretMatrix.m23

            with (obj) {
                x = globalPosition.x
                y = globalPosition.y
                z = globalPosition.z
            }
        }
    }

    override fun destroy() {
        // Dropping the turret stops updates from moving the object until the next init.
        turret = null
        recycle()
    }

    /**
     * Scratch objects reused on every call by all instances; their values only hold within one
     * updateObjectPosition.
     */
    companion object {
        /** Local turret matrix  */
        private val turretMatrix: Matrix4 = Matrix4()
        /** Global muzzle position  */
        private val globalPosition: Vector3 = Vector3()
    }
}
