/*
 * Converts a map's collision geometry into physics collision shapes: planes become rectangles,
 * boxes become boxes and triangles become triangles. Every shape gets the same group, mask and
 * material, and then has its AABB computed. Module-level vectors and quaternions act as scratch
 * space for all parse calls, so each call overwrites what the previous one left there. Triangles
 * with any edge too short are dropped.
 */
package alternativa.tanks.battle.battlemap

import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionRect
import alternativa.physics.collision.primitives.CollisionBox as PhysicsCollisionBox
import alternativa.physics.collision.primitives.CollisionTriangle as PhysicsCollisionTriangle
import projects.tanks.multiplatform.resources.map.types.CollisionBox
import projects.tanks.multiplatform.resources.map.types.CollisionGeometry
import projects.tanks.multiplatform.resources.map.types.CollisionPlane
import projects.tanks.multiplatform.resources.map.types.CollisionTriangle
import projects.tanks.multiplatform.resources.map.types.Vector3D

/**
 * Shared by every shape built here through setupCollisionShape.
 */
val MATERIAL = PhysicsMaterial(0f, 1f)

/**
 * Scratch values reused across calls; parseBox, parsePlane and parseTriangle write into them
 * before building each shape.
 */
private val halfSize = Vector3()
private val v0 = Vector3()
private val v1 = Vector3()
private val v2 = Vector3()
private val t0 = Vector3()
private val t1 = Vector3()
private val t2 = Vector3()
private val position = Vector3()
private val edge10 = Vector3()
private val edge21 = Vector3()
private val norm = Vector3()
private val rotation = Quaternion()
private val invRotation = Quaternion()
private val invRotationMatrix = Matrix3()

/**
 * Shapes come out in the order planes, boxes, triangles, and AABBs are computed only after each
 * transform is set. For example, 2 planes, 1 box and 3 triangles with one degenerate give 5
 * shapes.
 */
fun parseCollisionGeometry(geometry: CollisionGeometry): List<CollisionShape> {
    return mutableListOf<CollisionShape>().apply {
        addAll(geometry.planes.map { parsePlane(it) })
        addAll(geometry.boxes.map { parseBox(it) })
        addAll(geometry.triangles.mapNotNull { parseTriangle(it) })
    }.onEach { it.calculateAABB() }
}

private fun parseBox(json: CollisionBox): PhysicsCollisionBox {
    // Shapes take half extents, so a size of (4, 2, 6) becomes (2, 1, 3).
    json.size.toVector3(halfSize).scale(0.5f)
    return PhysicsCollisionBox(halfSize).setupCollisionShape().setTransform(json.position, json.rotation)
}

private fun parsePlane(json: CollisionPlane): CollisionRect {
    // A plane becomes a flat rectangle, so width 10 and length 4 give half extents (5, 2, 0).
    halfSize.init(json.width.toFloat(), json.length.toFloat(), 0f).scale(0.5f)
    return CollisionRect(halfSize).setupCollisionShape().setTransform(json.position, json.rotation)
}

private fun parseTriangle(json: CollisionTriangle): PhysicsCollisionTriangle? {
    json.v0.toVector3(v0)
    json.v1.toVector3(v1)
    json.v2.toVector3(v2)
    // Compares the squared length with 1, so each edge must be longer than 1 unit; an edge from
    // (0,0,0) to (0.5,0.5,0) has a squared length of 0.5 and drops the triangle.
    fun isValidEdge(v0: Vector3, v1: Vector3): Boolean =
        v0.squaredDistance(v1) > 1f // skip degenerate triangles
    if (!isValidEdge(v0, v1)
        || !isValidEdge(v1, v2)
        || !isValidEdge(v2, v0)
    ) {
        return null
    }
    // When every vertex has z equal to 0, the vertices already lie in the local XY plane, so the
    // map's position and rotation become the shape transform directly.
    if (v0.z == 0f && v1.z == 0f && v2.z == 0f) {
        return PhysicsCollisionTriangle(v0, v1, v2).setupCollisionShape().setTransform(json.position, json.rotation)
    } else {
        // Otherwise the triangle is rebuilt in its own frame: the vertices are first moved into
        // map space when a transform is given, then re-expressed relative to their centroid and
        // plane.
        if (json.position.x != 0f || json.position.y != 0f || json.position.z != 0f ||
            json.rotation.x != 0f || json.rotation.y != 0f || json.rotation.z != 0f
        ) {
            // Each vertex is multiplied by the 3x3 part of this matrix, and the m03/m13/m23 column
            // is then added as the translation.
            val tr = Matrix4().init(
                json.position.x, json.position.y, json.position.z,
                json.rotation.x, json.rotation.y, json.rotation.z
            )
            t0.x = tr.m00 * v0.x + tr.m01 * v0.y + tr.m02 * v0.z + tr.m03
            t0.y = tr.m10 * v0.x + tr.m11 * v0.y + tr.m12 * v0.z + tr.m13
            t0.z = tr.m20 * v0.x + tr.m21 * v0.y + tr.m22 * v0.z + tr.m23
            t1.x = tr.m00 * v1.x + tr.m01 * v1.y + tr.m02 * v1.z + tr.m03
            t1.y = tr.m10 * v1.x + tr.m11 * v1.y + tr.m12 * v1.z + tr.m13
            t1.z = tr.m20 * v1.x + tr.m21 * v1.y + tr.m22 * v1.z + tr.m23
            t2.x = tr.m00 * v2.x + tr.m01 * v2.y + tr.m02 * v2.z + tr.m03
            t2.y = tr.m10 * v2.x + tr.m11 * v2.y + tr.m12 * v2.z + tr.m13
            t2.z = tr.m20 * v2.x + tr.m21 * v2.y + tr.m22 * v2.z + tr.m23
            v0.init(t0)
            v1.init(t1)
            v2.init(t2)
        }
        // The centroid of the three vertices; 0.333333343f is the float nearest to 1/3.
        position.init(v0).add(v1).add(v2).scale(0.333333343f)
        edge10.init(v1).subtract(v0)
        edge21.init(v2).subtract(v1)
        // The cross product of the two edges gives the triangle's normal, whose direction follows
        // the vertex winding; it is not normalized here.
        norm.x = edge10.y * edge21.z - edge10.z * edge21.y
        norm.y = edge10.z * edge21.x - edge10.x * edge21.z
        norm.z = edge10.x * edge21.y - edge10.y * edge21.x
        // The rotation is built from UP and the normal, and its conjugate, as a matrix, carries
        // the world offsets back into the shape's local frame.
        rotation.initFromSourceAndResultVectors(Vector3.UP, norm)
        invRotation.init(rotation).conjugate()
        invRotation.toMatrix3(invRotationMatrix)
        // t starts as v0's offset from the centroid and is reused for v1 and v2; the results land
        // in t0..t2 before they are copied back into v0..v2.
        val t = v0.subtract(position)
        t0.x = invRotationMatrix.m00 * t.x + invRotationMatrix.m01 * t.y + invRotationMatrix.m02 * t.z
        t0.y = invRotationMatrix.m10 * t.x + invRotationMatrix.m11 * t.y + invRotationMatrix.m12 * t.z
        t0.z = invRotationMatrix.m20 * t.x + invRotationMatrix.m21 * t.y + invRotationMatrix.m22 * t.z
        t.init(v1).subtract(position)
        t1.x = invRotationMatrix.m00 * t.x + invRotationMatrix.m01 * t.y + invRotationMatrix.m02 * t.z
        t1.y = invRotationMatrix.m10 * t.x + invRotationMatrix.m11 * t.y + invRotationMatrix.m12 * t.z
        t1.z = invRotationMatrix.m20 * t.x + invRotationMatrix.m21 * t.y + invRotationMatrix.m22 * t.z
        t.init(v2).subtract(position)
        t2.x = invRotationMatrix.m00 * t.x + invRotationMatrix.m01 * t.y + invRotationMatrix.m02 * t.z
        t2.y = invRotationMatrix.m10 * t.x + invRotationMatrix.m11 * t.y + invRotationMatrix.m12 * t.z
        t2.z = invRotationMatrix.m20 * t.x + invRotationMatrix.m21 * t.y + invRotationMatrix.m22 * t.z
        v0.init(t0)
        v1.init(t1)
        v2.init(t2)
        // The transform uses the same rotation and the centroid, which undoes the inverse rotation
        // applied above.
        return PhysicsCollisionTriangle(v0, v1, v2).setupCollisionShape().apply {
            transform.init(rotation, position)
        }
    }

}

/**
 * Every shape gets group 16, mask 31 and MATERIAL; the function returns the receiver so calls can
 * chain.
 */
private fun <T : CollisionShape> T.setupCollisionShape() = apply {
    collisionGroup = 16
    collisionMask = 31
    material = MATERIAL
}

private fun <T : CollisionShape> T.setTransform(position: Vector3D, rotation: Vector3D) = apply {
    this.transform.init(
        position.x, position.y, position.z,
        rotation.x, rotation.y, rotation.z
    )
}

private fun Vector3D.toVector3(to: Vector3) = to.init(x, y, z)

/**
 * JvmName stops this extension from clashing on the JVM with the top-level function of the same
 * name; it returns a new mutable copy of that function's list.
 */
@JvmName("parseCollisionGeometryOf")
fun CollisionGeometry.parseCollisionGeometry(): MutableList<CollisionShape> = parseCollisionGeometry(this).toMutableList()
