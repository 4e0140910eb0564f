package projects.tanks.multiplatform.resources.map.types

/**
 * Props drawn together with one material; propsIds lists their ids as text.
 */
open class Batch(
    var materialId: Int = 0,
    var name: String = "",
    var position: Vector3D = Vector3D(),
    var propsIds: String = ""
) {
    override fun toString(): String = "Batch [materialId = $materialId name = $name position = $position propsIds = $propsIds ]"
}
