/*
 * Builds contact points between two convex faces whose transformed vertices are already in a frame
 * where z runs along the contact direction. findContacts drops z to get two 2D polygons and clips
 * the second polygon by each edge of the first in a Sutherland–Hodgman pass. It then compares the
 * heights of the two face planes at each surviving point and keeps only the points where face2
 * lies above face1. Every scratch buffer lives on this singleton and is reused by each call. Each
 * buffer holds eight points, so input polygons and clipped results must fit in eight vertices, and
 * each call overwrites the previous call's buffers.
 */
package alternativa.physics.collision.colliders

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.math.transform
import alternativa.physics.ShapeContact
import alternativa.physics.collision.CollisionShape
import kotlin.math.sqrt

object PolygonsIntersectionUtils {
    @JvmField
    val projectedPoints1 = arrayListOf(
        Point(),
        Point(),
        Point(),
        Point(),
        Point(),
        Point(),
        Point(),
        Point()
    )
    @JvmField
    val projectedPoints2 = arrayListOf(
        Point(),
        Point(),
        Point(),
        Point(),
        Point(),
        Point(),
        Point(),
        Point()
    )
    @JvmField
    val intersection = arrayListOf(
        Point(),
        Point(),
        Point(),
        Point(),
        Point(),
        Point(),
        Point(),
        Point()
    )
    /**
     * These are the two clipping buffers. They are var because findPolygonsIntersection swaps them
     * after each edge, so which list is which can change from one call to the next.
     */
    @JvmField
    var points1 = arrayListOf(
        Point(),
        Point(),
        Point(),
        Point(),
        Point(),
        Point(),
        Point(),
        Point()
    )
    @JvmField
    var points2 = arrayListOf(
        Point(),
        Point(),
        Point(),
        Point(),
        Point(),
        Point(),
        Point(),
        Point()
    )
    @JvmField
    val point = Point()
    @JvmField
    val normal1 = Vector3()
    @JvmField
    val normal2 = Vector3()

    fun findContacts(
        shape1: CollisionShape,
        face1: Array<CollisionVertex>,
        numVertices1: Int,
        shape2: CollisionShape,
        face2: Array<CollisionVertex>,
        numVertices2: Int,
        basisMatrix: Matrix4,
        contacts: MutableList<ShapeContact>
    ) {
        // The normals come from the first three transformed vertices of each face and are only
        // used to evaluate each face's plane height in getFaceZ.
        calculateFaceNormal(face1, normal1)
        calculateFaceNormal(face2, normal2)

        fillProjectedPoints(face1, numVertices1, projectedPoints1)
        fillProjectedPoints(face2, numVertices2, projectedPoints2)

        val numVert = findPolygonsIntersection(
            projectedPoints1,
            numVertices1,
            projectedPoints2,
            numVertices2,
            intersection
        )
        for (i in 0 until numVert) {
            val point = intersection[i]
            // These are the heights of the two face planes above this 2D point. When z2 > z1 the
            // faces overlap here by z2 - z1 along the basis z axis.
            val z1 = getFaceZ(point, face1[0].transformed, normal1)
            val z2 = getFaceZ(point, face2[0].transformed, normal2)
            if (z2 > z1) {
                val contact = ShapeContact.create()
                contact.shape1 = shape1
                contact.shape2 = shape2
                contact.position.x = point.x
                contact.position.y = point.y
                // The position sits halfway between the two planes, and basisMatrix then maps it
                // out of the projection frame.
                contact.position.z = (z1 + z2) * 0.5f
                basisMatrix.transform(contact.position)
                contact.penetration = z2 - z1
                // The normal is the third column of basisMatrix, which is the direction the faces
                // were projected along, so every contact from one call shares it.
                contact.normal.x = basisMatrix.m02
                contact.normal.y = basisMatrix.m12
                contact.normal.z = basisMatrix.m22
                contacts.add(contact)
            }
        }
    }

    private fun calculateFaceNormal(vertices: Array<CollisionVertex>, normal: Vector3) {
        val v1 = vertices[0]
        val v2 = vertices[1]
        val v3 = vertices[2]
        val tv1 = v1.transformed
        val tv2 = v2.transformed
        val tv3 = v3.transformed
        val x1 = tv2.x - tv1.x
        val y1 = tv2.y - tv1.y
        val z1 = tv2.z - tv1.z
        val x2 = tv3.x - tv1.x
        val y2 = tv3.y - tv1.y
        val z2 = tv3.z - tv1.z
        // This is the cross product (tv2 - tv1) × (tv3 - tv1), so its sign follows the winding of
        // the vertices.
        normal.x = y1 * z2 - z1 * y2
        normal.y = z1 * x2 - x1 * z2
        normal.z = x1 * y2 - y1 * x2
        val lengthSquared = normal.x * normal.x + normal.y * normal.y + normal.z * normal.z
        // Collinear or repeated vertices give a zero cross product, so x is set to 1 instead of
        // dividing by zero.
        if (lengthSquared == 0f) {
            normal.x = 1f
        } else {
            val k = 1f / sqrt(lengthSquared)
            normal.x *= k
            normal.y *= k
            normal.z *= k
        }
    }

    private fun fillProjectedPoints(
        vertices: Array<CollisionVertex>,
        numVertices: Int,
        points: ArrayList<Point>
    ) {
        for (i in 0 until numVertices) {
            val vertex = vertices[i]
            val point = points[i]
            point.x = vertex.transformed.x
            point.y = vertex.transformed.y
        }
    }

    private fun findPolygonsIntersection(
        polyPoints1: ArrayList<Point>,
        numPoints1: Int,
        polyPoints2: ArrayList<Point>,
        numPoints2: Int,
        result: ArrayList<Point>
    ): Int {
        // Clipping starts from polygon 2 and cuts it by each directed edge of polygon 1, beginning
        // with the closing edge from polygon 1's last vertex to its first.
        copyPoints(polyPoints2, points1, numPoints2)
        var vertexNum = numPoints2
        var v1 = polyPoints1[numPoints1 - 1]
        for (i in 0 until numPoints1) {
            val v2 = polyPoints1[i]
            vertexNum = clip(v1, v2, points1, points2, vertexNum)
            // Once nothing is left the intersection is empty, and since vertexNum is 0 the final
            // copy writes nothing.
            if (vertexNum == 0) {
                break
            }
            // Swap polys
            val tmp = points1
            points1 = points2
            points2 = tmp
            v1 = v2
        }
        // After the last swap, the latest clip output is in points1.
        copyPoints(points1, result, vertexNum)
        return vertexNum
    }

    private fun copyPoints(src: ArrayList<Point>, dest: ArrayList<Point>, numPoints: Int) {
        for (i in 0 until numPoints) {
            val src = src[i]
            val dest = dest[i]
            dest.x = src.x
            dest.y = src.y
        }
    }

    private fun clip(
        v1: Point,
        v2: Point,
        points: ArrayList<Point>,
        result: ArrayList<Point>,
        numPoints: Int
    ): Int {
        var resNumPoints = 0
        // The previous vertex starts as the last one, so the polygon being clipped is treated as
        // closed.
        var v = points[numPoints - 1]
        var wasCCW = arePointsCCW(v1, v2, v)

        for (i in 0 until numPoints) {
            v = points[i]

            val isCCW = arePointsCCW(v1, v2, v)
            // These are the four usual cases: inside to inside keeps v, outside to inside adds the
            // crossing and then v, inside to outside adds only the crossing, and outside to
            // outside adds nothing. Points lying exactly on the edge line count as outside.
            if (isCCW) {
                if (!wasCCW) {
                    calculateIntersection(v1, v2, points[if (i == 0) numPoints - 1 else i - 1], v, point)
                    setPoint(point, result, resNumPoints++)
                }
                setPoint(v, result, resNumPoints++)
            } else if (wasCCW) {
                calculateIntersection(v1, v2, points[if (i == 0) numPoints - 1 else i - 1], v, point)
                setPoint(point, result, resNumPoints++)
            }
            wasCCW = isCCW
        }
        return resNumPoints
    }

    private fun setPoint(point: Point, points: ArrayList<Point>, index: Int) {
        val dest = points[index]
        dest.x = point.x
        dest.y = point.y
    }

    /**
     * This is the sign of the 2D cross product of (b - a) and (c - a). It is true only when c lies
     * strictly left of the directed line a→b, so for a counterclockwise polygon 1 the kept side is
     * its interior.
     */
    private fun arePointsCCW(a: Point, b: Point, c: Point): Boolean {
        return (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x) > 0f
    }

    /**
     * Solves for the parameter u along p1→p2 where that segment meets the line through v1 and v2.
     * Example: v1 (0,0), v2 (1,0), p1 (0,-1) and p2 (0,1) give a1 1, b1 0, a2 0, b2 2, c2 0 and c1
     * -1, so u = -1 / -2 = 0.5 and the result is (0,0).
     */
    private fun calculateIntersection(v1: Point, v2: Point, p1: Point, p2: Point, result: Point) {
        val a1 = v2.x - v1.x
        val b1 = v2.y - v1.y
        val a2 = p2.x - p1.x
        val b2 = p2.y - p1.y
        val c2 = p1.x - v1.x
        val c1 = p1.y - v1.y
        val u = (c1 * a1 - b1 * c2) / (b1 * a2 - a1 * b2)
        result.x = p1.x + u * a2
        result.y = p1.y + u * b2
    }

    /**
     * Solves the plane equation n · (x, y, z) = n · facePoint for z at the given x and y. A face
     * whose normal has z equal to 0 is edge-on to the projection and reports a height of 0.
     */
    private fun getFaceZ(point: Point, facePoint: Vector3, faceNormal: Vector3): Float {
        if (faceNormal.z == 0f) {
            return 0f
        }
        return (facePoint.x * faceNormal.x + facePoint.y * faceNormal.y + facePoint.z * faceNormal.z - point.x * faceNormal.x - point.y * faceNormal.y) / faceNormal.z
    }
}
