/*
 * Describes one collision box by position, rotation and size vectors, each a lateinit field that
 * the full constructor sets or that must be assigned after the empty one.
 */
package projects.tanks.multiplatform.resources.map.types

public open class CollisionBox {
    public lateinit var position: Vector3D
    public lateinit var rotation: Vector3D
    public lateinit var size: Vector3D

    public constructor() {

    }

    public constructor(position: Vector3D, rotation: Vector3D, size: Vector3D) {
        this.position = position
        this.rotation = rotation
        this.size = size
    }

    /**
     * Throws if any of the three vectors is still unassigned.
     */
    public override fun toString(): String {
        var result = "CollisionBox "
        result += "[position = " + position + " "
        result += "rotation = " + rotation + " "
        result += "size = " + size + " "
        result += "]"
        return result
    }
}
