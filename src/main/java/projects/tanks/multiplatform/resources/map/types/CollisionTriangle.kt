/*
 * Describes one collision triangle by three corner vectors v0, v1 and v2, together with a length,
 * a position and a rotation. All five vectors are lateinit and must be set before any read.
 */
package projects.tanks.multiplatform.resources.map.types

public open class CollisionTriangle {
    /**
     * Defaults to 0.0, so it is the only field readable right after the empty constructor.
     */
    public var length: Double = 0.0
    public lateinit var position: Vector3D
    public lateinit var rotation: Vector3D
    public lateinit var v0: Vector3D
    public lateinit var v1: Vector3D
    public lateinit var v2: Vector3D

    public constructor() {

    }

    public constructor(length: Double, position: Vector3D, rotation: Vector3D, v0: Vector3D, v1: Vector3D, v2: Vector3D) {
        this.length = length
        this.position = position
        this.rotation = rotation
        this.v0 = v0
        this.v1 = v1
        this.v2 = v2
    }

    public override fun toString(): String {
        var result = "CollisionTriangle "
        result += "[length = " + length + " "
        result += "position = " + position + " "
        result += "rotation = " + rotation + " "
        result += "v0 = " + v0 + " "
        result += "v1 = " + v1 + " "
        result += "v2 = " + v2 + " "
        result += "]"
        return result
    }
}
