/*
 * Groups collision shapes into three lists: boxes, planes and triangles. Each lateinit list must
 * be assigned before use, and an empty list is a valid value distinct from an unassigned one.
 */
package projects.tanks.multiplatform.resources.map.types

public open class CollisionGeometry {
    public lateinit var boxes: List<CollisionBox>
    public lateinit var planes: List<CollisionPlane>
    public lateinit var triangles: List<CollisionTriangle>

    public constructor() {

    }

    public constructor(boxes: List<CollisionBox>, planes: List<CollisionPlane>, triangles: List<CollisionTriangle>) {
        this.boxes = boxes
        this.planes = planes
        this.triangles = triangles
    }

    /**
     * Each list prints through its own toString, which prints every shape element in turn.
     */
    public override fun toString(): String {
        var result = "CollisionGeometry "
        result += "[boxes = " + boxes + " "
        result += "planes = " + planes + " "
        result += "triangles = " + triangles + " "
        result += "]"
        return result
    }
}
