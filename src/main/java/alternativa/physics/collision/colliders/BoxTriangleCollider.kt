/*
 * Decides whether an oriented box and a triangle intersect by running a separating-axis test over
 * thirteen candidate axes, then builds contact points along the axis of least penetration.
 * haveCollision projects both shapes onto the triangle's local Z axis, the three box axes and the
 * nine cross products of box axes with triangle edges. It stops at the first axis whose overlap
 * falls below epsilon and records the smallest overlap in minOverlap and minOverlapAxis.
 * getContacts runs that test and hands minOverlapAxis to findContacts, which intersects a box face
 * with the triangle through PolygonsIntersectionUtils and drops contacts facing against the
 * triangle's local Z axis. All intermediate vectors and vertex buffers are instance fields reused
 * on every call, so calls on one instance must not overlap.
 */
package alternativa.physics.collision.colliders

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.ShapeContact
import alternativa.physics.collision.Collider
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.physics.collision.primitives.CollisionTriangle
import kotlin.math.sqrt

/**
 * epsilon is the tolerance for the separation test, where an overlap below it counts as a gap, and
 * for replacing the current minimum-overlap axis.
 */
class BoxTriangleCollider(var epsilon: Float) : Collider {

    /**
     * Smallest overlap seen in the current haveCollision call; it is reset to Float.MAX_VALUE at
     * the start so the first passing axis replaces it.
     */
    @JvmField
    var minOverlap: Float = 0.toFloat()
    /**
     * Vector from the triangle's origin to the box centre in world space, taken from the
     * translation columns; findContacts overwrites it with the same value.
     */
    @JvmField
    val toBox = Vector3()
    /**
     * Scratch vector that holds the triangle normal first, then each normalized cross-product
     * axis; registerOverlap copies its value out because the next test overwrites it.
     */
    @JvmField
    val axis = Vector3()
    /**
     * axis10..axis12 are the box's X, Y and Z axes in world space, taken from the first three
     * columns of its transform, and they are reused as factors for the cross-product axes.
     */
    @JvmField
    val axis10 = Vector3()
    @JvmField
    val axis11 = Vector3()
    @JvmField
    val axis12 = Vector3()
    /**
     * axis20..axis22 are the triangle edges e0, e1 and e2 rotated into world space; they are not
     * normalized, so the derived axes are normalized after the cross product.
     */
    @JvmField
    val axis20 = Vector3()
    @JvmField
    val axis21 = Vector3()
    @JvmField
    val axis22 = Vector3()
    /**
     * Axis of least penetration from the last haveCollision that returned true; findContacts may
     * negate it in place.
     */
    @JvmField
    val minOverlapAxis = Vector3()
    @JvmField
    val _basisMatrix = Matrix4()
    /**
     * Reusable buffers for the four box face corners and the three triangle corners, filled and
     * transformed by findContacts on each call.
     */
    @JvmField
    val boxFaceVertices = arrayOf(
            CollisionVertex(),
            CollisionVertex(),
            CollisionVertex(),
            CollisionVertex()
    )
    @JvmField
    val triFaceVertices = arrayOf(
            CollisionVertex(),
            CollisionVertex(),
            CollisionVertex()
    )

    /**
     * Contacts are produced only after haveCollision has run and set minOverlapAxis; the filtering
     * step in findContacts only examines entries appended by this call.
     */
    override fun getContacts(shape1: CollisionShape, shape2: CollisionShape, contacts: MutableList<ShapeContact>) {
        if (!haveCollision(shape1, shape2)) {
            return
        }
        var box: CollisionBox
        var triangle: CollisionTriangle
        // Either argument order is accepted; if shape1 is not a box, shape1 must be a triangle and
        // shape2 a box, otherwise the cast throws ClassCastException.
        if (shape1 is CollisionBox) {
            box = shape1
            triangle = shape2 as CollisionTriangle
        } else {
            box = shape2 as CollisionBox
            triangle = shape1 as CollisionTriangle
        }
        findContacts(box, triangle, minOverlapAxis, contacts)
    }

    /**
     * Besides the boolean result, this leaves minOverlap and minOverlapAxis describing the
     * shallowest penetration, which getContacts depends on; on false those fields hold only a
     * partial result.
     */
    override fun haveCollision(shape1: CollisionShape, shape2: CollisionShape): Boolean {
        var box: CollisionBox
        var tri: CollisionTriangle
        if (shape1 is CollisionBox) {
            box = shape1
            tri = shape2 as CollisionTriangle
        } else {
            box = shape2 as CollisionBox
            tri = shape1 as CollisionTriangle
        }
        val boxTransform = box.transform
        val triTransform = tri.transform
        // Only the translation column of each transform is used, so this is the centre-to-origin
        // offset regardless of rotation.
        toBox.x = boxTransform.m03 - triTransform.m03
        toBox.y = boxTransform.m13 - triTransform.m13
        toBox.z = boxTransform.m23 - triTransform.m23
        minOverlap = Float.MAX_VALUE

        // Тестируем на разделение вдоль нормали треугольника
        axis.x = triTransform.m02
        axis.y = triTransform.m12
        axis.z = triTransform.m22
        if (!testOverlapOnMainAxis(box, tri, axis, toBox)) {
            return false
        }

        // Тестируем на разделение вдоль осей боксa
        axis10.x = boxTransform.m00
        axis10.y = boxTransform.m10
        axis10.z = boxTransform.m20
        if (!testOverlapOnMainAxis(box, tri, axis10, toBox)) {
            return false
        }
        axis11.x = boxTransform.m01
        axis11.y = boxTransform.m11
        axis11.z = boxTransform.m21
        if (!testOverlapOnMainAxis(box, tri, axis11, toBox)) {
            return false
        }
        axis12.x = boxTransform.m02
        axis12.y = boxTransform.m12
        axis12.z = boxTransform.m22
        if (!testOverlapOnMainAxis(box, tri, axis12, toBox)) {
            return false
        }

        // Edges are direction vectors, so only the 3x3 rotation part of triTransform is applied
        // and the translation is ignored.
        var edge = tri.e0

        // Тестируем на разделение вдоль оси, получающейся в результате векторного произведения оси бокса и ребра треугольника
        axis20.x = triTransform.m00 * edge.x + triTransform.m01 * edge.y + triTransform.m02 * edge.z
        axis20.y = triTransform.m10 * edge.x + triTransform.m11 * edge.y + triTransform.m12 * edge.z
        axis20.z = triTransform.m20 * edge.x + triTransform.m21 * edge.y + triTransform.m22 * edge.z
        if (!testOverlapOnDerivedAxis(box, tri, axis10, axis20, toBox)) {
            return false
        }
        if (!testOverlapOnDerivedAxis(box, tri, axis11, axis20, toBox)) {
            return false
        }
        if (!testOverlapOnDerivedAxis(box, tri, axis12, axis20, toBox)) {
            return false
        }

        // Тестируем на разделение вдоль оси, получающейся в результате векторного произведения оси бокса и ребра треугольника
        edge = tri.e1
        axis21.x = triTransform.m00 * edge.x + triTransform.m01 * edge.y + triTransform.m02 * edge.z
        axis21.y = triTransform.m10 * edge.x + triTransform.m11 * edge.y + triTransform.m12 * edge.z
        axis21.z = triTransform.m20 * edge.x + triTransform.m21 * edge.y + triTransform.m22 * edge.z
        if (!testOverlapOnDerivedAxis(box, tri, axis10, axis21, toBox)) {
            return false
        }
        if (!testOverlapOnDerivedAxis(box, tri, axis11, axis21, toBox)) {
            return false
        }
        if (!testOverlapOnDerivedAxis(box, tri, axis12, axis21, toBox)) {
            return false
        }

        // Тестируем на разделение вдоль оси, получающейся в результате векторного произведения оси бокса и ребра треугольника
        edge = tri.e2
        axis22.x = triTransform.m00 * edge.x + triTransform.m01 * edge.y + triTransform.m02 * edge.z
        axis22.y = triTransform.m10 * edge.x + triTransform.m11 * edge.y + triTransform.m12 * edge.z
        axis22.z = triTransform.m20 * edge.x + triTransform.m21 * edge.y + triTransform.m22 * edge.z
        // The last three tests are folded into one expression; true here means none of the
        // thirteen axes separated the shapes.
        return if (!testOverlapOnDerivedAxis(box, tri, axis10, axis22, toBox)) {
            false
        } else if (!testOverlapOnDerivedAxis(box, tri, axis11, axis22, toBox)) {
            false
        } else testOverlapOnDerivedAxis(box, tri, axis12, axis22, toBox)
    }

    /**
     * Used for the triangle normal and the box axes, which are passed as they are, without
     * normalizing.
     */
    private fun testOverlapOnMainAxis(box: CollisionBox, tri: CollisionTriangle, axis: Vector3, toBox: Vector3): Boolean {
        val overlap = getOverlapOnAxis(box, tri, axis, toBox)
        return registerOverlap(overlap, axis)
    }

    /**
     * An overlap below epsilon marks a separating axis, so false ends haveCollision. A new axis
     * replaces the recorded one only if it is smaller by more than epsilon, so on near ties the
     * earlier-tested axis wins. Example: with epsilon 0.01 and minOverlap 0.2 from the triangle
     * normal, a box axis overlap of 0.195 gives 0.205, which is not below 0.2, so the normal is
     * kept.
     */
    private fun registerOverlap(overlap: Float, axis: Vector3): Boolean {
        if (overlap < epsilon) {
            return false
        }
        if (overlap + epsilon < minOverlap) {
            minOverlap = overlap
            minOverlapAxis.x = axis.x
            minOverlapAxis.y = axis.y
            minOverlapAxis.z = axis.z
        }
        return true
    }

    /**
     * Builds the cross product of axis1 and axis2 in the shared axis field. A near-zero result,
     * from an edge parallel to a box axis, cannot separate on its own, so returning true skips it
     * without touching minOverlap.
     */
    private fun testOverlapOnDerivedAxis(box: CollisionBox, tri: CollisionTriangle, axis1: Vector3, axis2: Vector3, toBox: Vector3): Boolean {
        axis.x = axis1.y * axis2.z - axis1.z * axis2.y
        axis.y = axis1.z * axis2.x - axis1.x * axis2.z
        axis.z = axis1.x * axis2.y - axis1.y * axis2.x

        val lengthSqr = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
        if (lengthSqr < 1e-10) {
            // Направления осей совпали - оси параллельны
            return true
        }
        // нормализуем вектор
        val lengthInv = 1 / sqrt(lengthSqr)
        // Normalizing makes the overlap a distance along a unit direction, comparable with the
        // overlaps measured on the main axes.
        axis.x *= lengthInv
        axis.y *= lengthInv
        axis.z *= lengthInv

        val overlap = getOverlapOnAxis(box, tri, axis, toBox)
        return registerOverlap(overlap, axis)
    }

    /**
     * Returns the box radius on the axis plus the triangle's reach toward the box, minus the
     * distance between centres along the axis; a negative result means a gap. Example: a box with
     * half-size 1 aligned with axis Z, a triangle in its local XY plane with identity rotation,
     * and centres 1.5 apart along Z give radius 1, reach 0 and overlap 1 - 1.5 = -0.5, so the
     * shapes are separated; at 0.8 apart the overlap is 0.2.
     */
    private fun getOverlapOnAxis(box: CollisionBox, tri: CollisionTriangle, axis: Vector3, toBox: Vector3): Float {
        var boxProjection: Float
        var triProjection: Float
        val boxHalfSize = box.halfSize

        // Вычисляем проекцию половины полной длины коробки на ось
        val boxTransform = box.transform
        // ось Х коробки
        boxProjection = (boxTransform.m00 * axis.x + boxTransform.m10 * axis.y + boxTransform.m20 * axis.z) * boxHalfSize.x
        // The box radius is the sum of the absolute projections of its three half-extents;
        // negative terms are subtracted so that their magnitude is added.
        if (boxProjection < 0) {
            boxProjection = -boxProjection
        }
        // ось Y коробки
        triProjection = (boxTransform.m01 * axis.x + boxTransform.m11 * axis.y + boxTransform.m21 * axis.z) * boxHalfSize.y
        if (triProjection < 0) {
            boxProjection -= triProjection
        } else {
            boxProjection += triProjection
        }
        // ось Z коробки
        triProjection = (boxTransform.m02 * axis.x + boxTransform.m12 * axis.y + boxTransform.m22 * axis.z) * boxHalfSize.z
        if (triProjection < 0) {
            boxProjection -= triProjection
        } else {
            boxProjection += triProjection
        }

        // Вычисляем проекцию разницы центров на ось
        var boxVsTriProjection = toBox.x * axis.x + toBox.y * axis.y + toBox.z * axis.z

        // Вычисляем проекции вершин треугольника на ось
        var maxTriProj = 0f
        var minTriProj = 0f

        // Instead of moving the three vertices to world space, the axis is expressed in the
        // triangle's local basis through the transposed rotation, and the local vertices are
        // dotted with it.
        val triTransform = tri.transform

        // X проекция оси для преобразования в систему координат треугольника
        val xProjOnTriBasis = triTransform.m00 * axis.x + triTransform.m10 * axis.y + triTransform.m20 * axis.z
        // Y проекция оси для преобразования в систему координат треугольника
        val yProjOnTriBasis = triTransform.m01 * axis.x + triTransform.m11 * axis.y + triTransform.m21 * axis.z
        // Z проекция оси для преобразования в систему координат треугольника
        val zProjOnTriBasis = triTransform.m02 * axis.x + triTransform.m12 * axis.y + triTransform.m22 * axis.z
        val vert0 = tri.v0
        val vert1 = tri.v1
        val vert2 = tri.v2
        // When the box lies on the negative side, the distance is made positive and the triangle's
        // lowest vertex is taken and negated instead of its highest, so both cases measure how far
        // the triangle extends toward the box.
        if (boxVsTriProjection < 0) {
            boxVsTriProjection = -boxVsTriProjection
            // проецируем вершину vert0
            triProjection = vert0.x * xProjOnTriBasis + vert0.y * yProjOnTriBasis + vert0.z * zProjOnTriBasis
            if (triProjection < 0) {
                minTriProj = triProjection
            }
            // проецируем вершину vert1
            triProjection = vert1.x * xProjOnTriBasis + vert1.y * yProjOnTriBasis + vert1.z * zProjOnTriBasis
            if (triProjection < minTriProj) {
                minTriProj = triProjection
            }
            // проецируем вершину vert2
            triProjection = vert2.x * xProjOnTriBasis + vert2.y * yProjOnTriBasis + vert2.z * zProjOnTriBasis
            if (triProjection < minTriProj) {
                minTriProj = triProjection
            }
            // maxTriProj is never negative because minTriProj starts at 0, so a triangle lying
            // wholly away from the box adds zero reach and the triangle's origin always counts.
            maxTriProj = -minTriProj
        } else {
            // проецируем вершину vert0
            triProjection = vert0.x * xProjOnTriBasis + vert0.y * yProjOnTriBasis + vert0.z * zProjOnTriBasis
            if (triProjection > 0) {
                maxTriProj = triProjection
            }
            // проецируем вершину vert1
            triProjection = vert1.x * xProjOnTriBasis + vert1.y * yProjOnTriBasis + vert1.z * zProjOnTriBasis
            if (triProjection > maxTriProj) {
                maxTriProj = triProjection
            }
            // проецируем вершину vert2
            triProjection = vert2.x * xProjOnTriBasis + vert2.y * yProjOnTriBasis + vert2.z * zProjOnTriBasis
            if (triProjection > maxTriProj) {
                maxTriProj = triProjection
            }
        }

        // Возвращаем величину пересечения
        return boxProjection + maxTriProj - boxVsTriProjection
    }

    /**
     * normal is minOverlapAxis and is modified in place.
     */
    private fun findContacts(box: CollisionBox, tri: CollisionTriangle, normal: Vector3, contacts: MutableList<ShapeContact>) {
        val bTransform = box.transform
        val pTransform = tri.transform

        val dir = toBox
        dir.x = bTransform.m03 - pTransform.m03
        dir.y = bTransform.m13 - pTransform.m13
        dir.z = bTransform.m23 - pTransform.m23
        // Flips the normal when needed so that it points from the triangle's origin toward the box
        // centre; the box face chosen below depends on this direction.
        if (normal.x * dir.x + normal.y * dir.y + normal.z * dir.z < 0) {
            normal.x = -normal.x
            normal.y = -normal.y
            normal.z = -normal.z
        }

        val matrix = _basisMatrix
        // _basisMatrix is filled from normal and then serves as the shared reference frame into
        // which both faces are transformed.
        buildContactBasis(normal, matrix)

        // Takes the box face selected by normal with FaceSide.BACK and the triangle face, filling
        // the reusable vertex buffers in counter-clockwise order.
        getBoxFaceVerticesInCCWOrder(box, normal, FaceSide.BACK, boxFaceVertices)
        getTriangleFaceInCCWOrder(tri, normal, triFaceVertices)
        // The counts 4 and 3 must match the sizes of boxFaceVertices and triFaceVertices.
        transformFaceToReferenceSpace(matrix, bTransform, boxFaceVertices, 4)
        transformFaceToReferenceSpace(matrix, pTransform, triFaceVertices, 3)

        // Recording the size lets the filter below examine only the contacts this call appended.
        val oldContactCount = contacts.size
        PolygonsIntersectionUtils.findContacts(box, boxFaceVertices, 4, tri, triFaceVertices, 3, matrix, contacts)
        var contactCount = contacts.size

        // Убираем контакты, нормаль которых направлена против нормали треугольника
        var i = oldContactCount
        // A contact is dropped when its normal has a negative dot product with the triangle's
        // local Z axis. Removal moves the last entry into slot i and shrinks the list, which
        // avoids shifting elements but does not keep their order; i is stepped back so the moved
        // contact is tested too.
        while (i < contactCount) {
            val contact = contacts[i]
            val distancefromOriginAlongNormal = contact.normal.x * pTransform.m02 + contact.normal.y * pTransform.m12 + contact.normal.z * pTransform.m22
            if (distancefromOriginAlongNormal < 0) {
                contact.dispose()
                contactCount--
                contacts[i] = contacts[contactCount]
                contacts.removeAt(contactCount)
                // на место удалённого контакта встал последний, проверяем его
                i--
            }
            i++
        }
    }
}
