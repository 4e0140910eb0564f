/*
 * Immutable object record; as a data class, equality compares all five fields.
 */
package alternativa.engine3d.loaders.formata3d

import alternativa.math.Quaternion
import alternativa.math.Vector3

data class ObjectData(val name: String, val position: Vector3, val scale: Vector3, val rotation: Quaternion, val meshIndex: Int)
