/*
 * Tests a box against a flat, one-sided rectangle with the separating-axis method and turns a hit
 * into contact points. haveCollision projects both shapes onto up to ten axes, stops at the first
 * gap, and keeps the axis of least overlap in minOverlapAxis. getContacts runs that test and then
 * uses the stored axis as the contact normal for findContacts. findContacts clips the two facing
 * quads in a basis built from that normal, then drops contacts that point behind the rect. All
 * vectors and buffers are scratch fields that every call overwrites, so one instance serves one
 * call at a time.
 */
package alternativa.physics.collision.colliders

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.ShapeContact
import alternativa.physics.collision.Collider
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.physics.collision.primitives.CollisionRect

/**
 * epsilon plays two roles in registerOverlap: an axis whose overlap is below it separates the
 * shapes, and a later axis replaces the stored one only if it is smaller by more than epsilon.
 */
class BoxRectCollider(@JvmField val epsilon: Float) : Collider {

    /**
     * Smallest overlap found so far; haveCollision resets it to Float.MAX_VALUE at its start, so
     * it only holds meaning for the pair tested last.
     */
    @JvmField var minOverlap = 0f

    /**
     * Vector from the rect centre to the box centre in world space; every axis test and
     * findContacts reuse it.
     */
    @JvmField val _vectorToBox = Vector3()

    @JvmField val _axis = Vector3()

    // Main axes of box and rect space.
    @JvmField val axis10 = Vector3() // X axis of box space.
    @JvmField val axis11 = Vector3() // Y axis of box space.
    @JvmField val axis12 = Vector3() // Z axis of box space.

    @JvmField val axis20 = Vector3() // X axis of rect space.
    @JvmField val axis21 = Vector3() // Y axis of rect space.
    @JvmField val axis22 = Vector3() // Z axis of rect space.

    @JvmField val minOverlapAxis = Vector3() // Axis of minimal overlap.

    /**
     * Four-vertex buffers refilled on every findContacts call; the count 4 is passed explicitly to
     * the transform and intersection helpers.
     */
    @JvmField val boxFaceVertices = Array(4) { CollisionVertex() }
    @JvmField val rectFaceVertices = Array(4) { CollisionVertex() }

    @JvmField val _basisMatrix = Matrix4() // Matrix for transform vertices to reference face space.

    override fun getContacts(shape1: CollisionShape, shape2: CollisionShape, contacts: MutableList<ShapeContact>) {
        // findContacts depends on haveCollision having just left the winning axis in
        // minOverlapAxis, and it flips that vector in place.
        if (haveCollision(shape1, shape2)) {
            val box: CollisionBox
            val rect: CollisionRect

            // The pair must be exactly one box and one rect in either order, or a cast throws
            // ClassCastException.
            if (shape1 is CollisionRect) {
                rect = shape1
                box = shape2 as CollisionBox
            } else {
                rect = shape2 as CollisionRect
                box = shape1 as CollisionBox
            }
            findContacts(box, rect, minOverlapAxis, contacts)
        }
    }

    private fun findContacts(box: CollisionBox, rect: CollisionRect, normal: Vector3, contacts: MutableList<ShapeContact>) {
        val boxTransform = box.transform
        val rectTransform = rect.transform
        // Make normal direction pointed from rect to box.
        _vectorToBox.x = boxTransform.m03 - rectTransform.m03
        _vectorToBox.y = boxTransform.m13 - rectTransform.m13
        _vectorToBox.z = boxTransform.m23 - rectTransform.m23
        // Example: with the rect at the origin, a box centred at (0,0,-2) and axis (0,0,1), the
        // dot product is -2, so the axis becomes (0,0,-1).
        if (normal.x * _vectorToBox.x + normal.y * _vectorToBox.y + normal.z * _vectorToBox.z < 0) {
            normal.x = -normal.x
            normal.y = -normal.y
            normal.z = -normal.z
        }
        val transformationMatrix = _basisMatrix
        // Initialize matrix of transformation from world space to reference face space.
        buildContactBasis(normal, transformationMatrix)
        // Get CCW vertices of colliding faces.
        getBoxFaceVerticesInCCWOrder(box, normal, FaceSide.BACK, boxFaceVertices)
        getRectFaceInCCWOrder(rect, normal, rectFaceVertices)
        // Transform face vertices from world space to reference space.
        transformFaceToReferenceSpace(transformationMatrix, boxTransform, boxFaceVertices, 4)
        transformFaceToReferenceSpace(transformationMatrix, rectTransform, rectFaceVertices, 4)

        // New contact points are appended to the contacts list.
        var i = contacts.size
        // Find all contact points of the intersecting polygons.
        PolygonsIntersectionUtils.findContacts(box, boxFaceVertices, 4, rect, rectFaceVertices, 4, transformationMatrix, contacts)
        var n = contacts.size

        // Check direction of normal.
        while (i < n) {
            val contact = contacts[i]
            val contactNormal = contact.normal
            if ((contactNormal.x * rectTransform.m02) + (contactNormal.y * rectTransform.m12) + (contactNormal.z * rectTransform.m22) < 0) {
                contact.dispose()
                n--
                contacts[i] = contacts[n]
                contacts.removeAt(n)
                i--
            } else if (Math.abs(rectTransform.m22) > 0.999) { // Rect is nearly horizontal: use the face normal.
                // m22 is the world Z component of the rect's Z axis, so above 0.999 the rect
                // normal is within about 2.6 degrees of world Z and replaces the normal produced
                // by clipping.
                contactNormal.x = rectTransform.m02
                contactNormal.y = rectTransform.m12
                contactNormal.z = rectTransform.m22
            }
            i++
        }
    }

    /**
     * Candidate axes are the rect normal, the three box axes and the six cross products of box and
     * rect edge axes. The rect has no depth, so its two in-plane axes are never tested alone and
     * only enter through the cross products. Returns false at the first axis that separates the
     * shapes.
     */
    override fun haveCollision(shape1: CollisionShape, shape2: CollisionShape): Boolean {
        var penetration:Float
        minOverlap = Float.MAX_VALUE
        val box: CollisionBox
        val rect: CollisionRect

        if (shape1 is CollisionBox) {
            box = shape1
            rect = shape2 as CollisionRect
        } else {
            box = shape2 as CollisionBox
            rect = shape1 as CollisionRect
        }

        val boxMatrix = box.transform
        val rectMatrix = rect.transform

        // Vector between centers.
        _vectorToBox.x = boxMatrix.m03 - rectMatrix.m03
        _vectorToBox.y = boxMatrix.m13 - rectMatrix.m13
        _vectorToBox.z = boxMatrix.m23 - rectMatrix.m23

        // Calculate main axes.
        axis22.x = rectMatrix.m02
        axis22.y = rectMatrix.m12
        axis22.z = rectMatrix.m22
        // Test overlap on axis of rect.
        if (!testMainAxis(box, rect, axis22, _vectorToBox)) {
            return false
        }

        axis10.x = boxMatrix.m00
        axis10.y = boxMatrix.m10
        axis10.z = boxMatrix.m20
        // Test overlap on axis of box.
        penetration = getOverlapOnAxis(box, rect, axis10, _vectorToBox)
        if (!registerOverlap(penetration, axis10)){
            return false
        }
        axis11.x = boxMatrix.m01
        axis11.y = boxMatrix.m11
        axis11.z = boxMatrix.m21
        // Test overlap on axis of box.
        penetration = getOverlapOnAxis(box, rect, axis11, _vectorToBox)
        if (!registerOverlap(penetration, axis11)) {
            return false
        }
        axis12.x = boxMatrix.m02
        axis12.y = boxMatrix.m12
        axis12.z = boxMatrix.m22
        // Test overlap on axis of box.
        penetration = getOverlapOnAxis(box, rect, axis12, _vectorToBox)
        if (!registerOverlap(penetration, axis12)) {
            return false
        }
        axis20.x = rectMatrix.m00
        axis20.y = rectMatrix.m10
        axis20.z = rectMatrix.m20
        axis21.x = rectMatrix.m01
        axis21.y = rectMatrix.m11
        axis21.z = rectMatrix.m21
        // Calculations 6 axes of non-parallel edges.
        // Test overlap on them.
        if (!testDerivedAxis(box, rect, axis10, axis20, _vectorToBox)) {
            return false
        }
        if (!testDerivedAxis(box, rect, axis10, axis21, _vectorToBox)) {
            return false
        }
        if (!testDerivedAxis(box, rect, axis11, axis20, _vectorToBox)) {
            return false
        }
        if (!testDerivedAxis(box, rect, axis11, axis21, _vectorToBox)) {
            return false
        }
        if (!testDerivedAxis(box, rect, axis12, axis20, _vectorToBox)) {
            return false
        }
        return testDerivedAxis(box, rect, axis12, axis21, _vectorToBox)
    }

    private fun testMainAxis(box: CollisionBox, rect: CollisionRect, axis: Vector3, vectorToBox: Vector3): Boolean {
        val penetration = getOverlapOnAxis(box, rect, axis, vectorToBox)
        return registerOverlap(penetration, axis)
    }

    private fun testDerivedAxis(box: CollisionBox, rect: CollisionRect, boxAxis: Vector3, rectAxis: Vector3, vectorToBox: Vector3): Boolean {
        _axis.x = (boxAxis.y * rectAxis.z) - (boxAxis.z * rectAxis.y)
        _axis.y = (boxAxis.z * rectAxis.x) - (boxAxis.x * rectAxis.z)
        _axis.z = (boxAxis.x * rectAxis.y) - (boxAxis.y * rectAxis.x)
        var sq = (_axis.x * _axis.x) + (_axis.y * _axis.y) + (_axis.z * _axis.z)
        // The threshold is on the squared length, which means a cross product shorter than 1e-5;
        // edges that close to parallel give no usable axis.
        if (sq < 0.0000000001) {
            // Collinear axes, no need to take them into account in SAT algorithm.
            return true
        }
        // Normalising puts overlaps on derived axes in the same units as those on the unit main
        // axes, so registerOverlap can compare them.
        sq = 1 / Math.sqrt(sq.toDouble()).toFloat()
        _axis.x *= sq
        _axis.y *= sq
        _axis.z *= sq
        val penetration = getOverlapOnAxis(box, rect, _axis, vectorToBox)
        return registerOverlap(penetration, _axis)
    }

    /**
     * r1 to r3 are the box half sizes projected onto the axis and r4 and r5 are the rect half
     * sizes; the rect adds no depth term. The result is their sum minus the distance between the
     * centres along the axis, and a positive value means overlap. Example: an axis-aligned box of
     * half size (1,1,1), a rect of half size (2,2), axis (0,0,1) and centres 0.5 apart on Z give 1
     * - 0.5 = 0.5.
     */
    private fun getOverlapOnAxis(box: CollisionBox, rect: CollisionRect, axis: Vector3, vectorToBox: Vector3): Float {
        val boxMatrix = box.transform
        val r1 = Math.abs(((boxMatrix.m00 * axis.x) + (boxMatrix.m10 * axis.y) + (boxMatrix.m20 * axis.z)) * box.halfSize.x)
        val r2 = Math.abs(((boxMatrix.m01 * axis.x) + (boxMatrix.m11 * axis.y) + (boxMatrix.m21 * axis.z)) * box.halfSize.y)
        val r3 = Math.abs(((boxMatrix.m02 * axis.x) + (boxMatrix.m12 * axis.y) + (boxMatrix.m22 * axis.z)) * box.halfSize.z)

        val matrix = rect.transform
        val r4 = Math.abs(((matrix.m00 * axis.x) + (matrix.m10 * axis.y) + (matrix.m20 * axis.z)) * rect.halfSize.x)
        val r5 = Math.abs(((matrix.m01 * axis.x) + (matrix.m11 * axis.y) + (matrix.m21 * axis.z)) * rect.halfSize.y)

        val projectionOnAxis = Math.abs((vectorToBox.x * axis.x) + (vectorToBox.y * axis.y) + (vectorToBox.z * axis.z))
        return r1 + r2 + r3 + r4 + r5 - projectionOnAxis
    }

    /**
     * The axes are tested in order: rect normal, then box axes, then cross products. Because a new
     * axis must beat minOverlap by more than epsilon, the earlier axis keeps the record when two
     * overlaps are nearly equal.
     */
    private fun registerOverlap(overlap: Float, axis: Vector3): Boolean {
        if (overlap < epsilon) {
            return false
        }
        if ((overlap + epsilon) < minOverlap) {
            minOverlap = overlap
            minOverlapAxis.x = axis.x
            minOverlapAxis.y = axis.y
            minOverlapAxis.z = axis.z
        }
        return true
    }

}
