/*
 * Describes one collision plane by its length and width plus position and rotation vectors.
 */
package projects.tanks.multiplatform.resources.map.types

public open class CollisionPlane {
    /**
     * Length and width default to 0.0, so after the empty constructor they read as zero instead of
     * throwing, unlike the two lateinit vectors.
     */
    public var length: Double = 0.0
    public lateinit var position: Vector3D
    public lateinit var rotation: Vector3D
    public var width: Double = 0.0

    public constructor() {

    }

    public constructor(length: Double, position: Vector3D, rotation: Vector3D, width: Double) {
        this.length = length
        this.position = position
        this.rotation = rotation
        this.width = width
    }

    public override fun toString(): String {
        var result = "CollisionPlane "
        result += "[length = " + length + " "
        result += "position = " + position + " "
        result += "rotation = " + rotation + " "
        result += "width = " + width + " "
        result += "]"
        return result
    }
}
