package alternativa.tanks.physics

import alternativa.engine3d.core.Object3D
import alternativa.math.Matrix4

/**
 * Sets this matrix to the object's own transform: its position and rotation angles.
 */
fun Matrix4.init(obj: Object3D): Matrix4 =
    init(obj.x, obj.y, obj.z, obj.rotationX, obj.rotationY, obj.rotationZ)
