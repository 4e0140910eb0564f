/*
 * Mutable record of one object's animation settings; the vector fields start null and the parent
 * index starts at zero.
 */
package alternativa.engine3d.loaders.format3ds

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3

open class AnimationData {
    var object3D: Object3D? = null
    var objectName: String? = null
    var isInstance = false
    var pivot: Vector3? = null
    var rotation: Vector3? = null
    var position: Vector3? = null
    var scale: Vector3? = null
    var parentIndex = 0x00
}
