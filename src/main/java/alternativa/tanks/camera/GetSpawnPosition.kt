/*
 * Entity message holding two preallocated position and rotation vectors; the references are fixed,
 * but their contents can be changed in place.
 */
package alternativa.tanks.camera

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class GetSpawnPosition : EntityMessage {
    val position: Vector3 = Vector3()
    val rotation: Vector3 = Vector3()

    override fun toString(): String {
        return "GetSpawnPosition(position=$position, rotation=$rotation)"
    }
}
