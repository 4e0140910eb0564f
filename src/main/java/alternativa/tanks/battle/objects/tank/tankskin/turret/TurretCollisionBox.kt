/*
 * Captures a mesh's bounding box as half extents, plus a transform that places the box centre,
 * offset by the mesh position, with the mesh's rotation.
 */
package alternativa.tanks.battle.objects.tank.tankskin.turret

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Matrix4
import alternativa.math.Vector3

class TurretCollisionBox(object3D: Object3D) {
    val transform: Matrix4 = Matrix4()
    val halfSize: Vector3

    init {
        // The cast throws if the object is not a Mesh.
        val boundBox = (object3D as Mesh).oobb
        halfSize = boundBox.size.scale(0.5f)
        val localPosition = boundBox.center.add(object3D.position)
        transform.init(
            localPosition.x, localPosition.y, localPosition.z,
            object3D.rotationX, object3D.rotationY, object3D.rotationZ
        )
    }
}
