/*
 * Keeps a point fixed in the local frame of one Object3D and turns it into world coordinates
 * whenever an effect asks for its position. Both getPosition and updateObjectPosition rebuild the
 * object's transform from its current x, y, z and rotations, so the result follows the object as
 * it moves. The matrix and result vector live in the companion object and are shared by every
 * instance, so each calculation overwrites the previous result.
 */
package alternativa.tanks.battle.weapons.effects

import alternativa.engine3d.core.Object3D
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.Object3DPositionProvider
import alternativa.tanks.sfx.PositionProvider

class LocalPositionProvider(
        val object3d: Object3D,
        val localPosition : Vector3 = Vector3()
) : Object3DPositionProvider, PositionProvider{

    override fun destroy() {

    }
    override fun getPosition(position: Vector3) {
        // The shared result vector is copied into the caller's vector here, so the caller keeps
        // the value after the next calculation by any instance.
        position.init(calculatePosition())
    }

    override fun initPosition(obj: Object3D) {

    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        obj.setPosition(calculatePosition())
    }

    // Transforms the local offset by the current transform of the tracked object
    private fun calculatePosition(): Vector3 {
        objectMatrix.init(
                object3d.x,
                object3d.y,
                object3d.z,
                object3d.rotationX,
                object3d.rotationY,
                object3d.rotationZ)

        // Each row applies the rotation part to the local offset and then adds the fourth column
        // as translation: with an identity rotation part and m03..m23 = (5, 0, 0), local (0, 0,
        // 10) becomes (5, 0, 10).
        globalPosition.x = objectMatrix.m00 * localPosition.x + objectMatrix.m01 * localPosition.y + objectMatrix.m02 * localPosition.z + objectMatrix.m03
        globalPosition.y = objectMatrix.m10 * localPosition.x + objectMatrix.m11 * localPosition.y + objectMatrix.m12 * localPosition.z + objectMatrix.m13
        globalPosition.z = objectMatrix.m20 * localPosition.x + objectMatrix.m21 * localPosition.y + objectMatrix.m22 * localPosition.z + objectMatrix.m23
        return globalPosition
    }

    /**
     * Scratch storage shared across all instances; the returned vector is only valid until the
     * next call.
     */
    companion object {
        @JvmField
        val objectMatrix = Matrix4()
        @JvmField
        val globalPosition = Vector3()
    }
}
