/*
 * Builds an emission point from a scene object: copies its position and takes axis 1 of a rotation
 * matrix built from its Euler angles as the direction.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.core.Object3D
import alternativa.math.Matrix3
import alternativa.math.Vector3

class Emitter(val position: Vector3, val direction: Vector3) {
  companion object {
    /**
     * Scratch matrix shared by every parse call and overwritten each time.
     */
    private val m3 = Matrix3()

    fun parse(obj: Object3D): Emitter {
      val position = obj.position.clone()
      m3.init(obj.rotationX, obj.rotationY, obj.rotationZ)
      obj.getRotation(Vector3())
      val direction = Vector3()
      m3.getAxis(1, direction)
      return Emitter(position, direction)
    }
  }
}
