/*
 * Tests two oriented boxes for overlap with the separating axis method and, when they overlap,
 * builds contacts along the axis of least penetration. haveCollision projects both boxes onto
 * fifteen candidate axes: the three local axes of each box and the nine cross products of those.
 * It stops at the first axis that shows a gap. Along the way registerOverlap records the smallest
 * overlap in minOverlap and minOverlapAxis. getContacts passes that axis to findContacts as the
 * contact normal, so haveCollision must run right before findContacts. The scratch vectors and
 * face buffers live in the companion object and are shared by every instance, so calls must not
 * interleave.
 */
package alternativa.physics.collision.colliders

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.ShapeContact
import alternativa.physics.collision.Collider
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * epsilon is both the smallest overlap counted as contact and the margin a later axis must beat to
 * replace the recorded one.
 */
class BoxBoxCollider(@JvmField var epsilon: Float) : Collider {

    /**
     * Smallest overlap seen in the latest haveCollision call, reset to Float.MAX_VALUE at its
     * start.
     */
    @JvmField var minOverlap = 0f
    /**
     * Axis of that overlap; findContacts receives this very vector as the normal and may negate it
     * in place.
     */
    @JvmField val minOverlapAxis = Vector3()

    /**
     * Both shapes are cast to CollisionBox, so any other shape type throws ClassCastException.
     */
    override fun getContacts(shape1: CollisionShape, shape2: CollisionShape, contacts: MutableList<ShapeContact>) {
        if (haveCollision(shape1, shape2)) {
            findContacts(shape1 as CollisionBox, shape2 as CollisionBox, minOverlapAxis, contacts)
        }
    }

    override fun haveCollision(shape1: CollisionShape, shape2: CollisionShape): Boolean {
        // Reset so that any finite overlap on the first axis tested gets recorded.
        minOverlap = Float.MAX_VALUE
        shape1 as CollisionBox
        shape2 as CollisionBox

        val transform1 = shape1.transform
        val transform2 = shape2.transform

        // Center of box1 minus center of box2, taken from the translation column of each
        // transform.
        _vectorToBox.x = transform1.m03 - transform2.m03
        _vectorToBox.y = transform1.m13 - transform2.m13
        _vectorToBox.z = transform1.m23 - transform2.m23

        // Each main axis is a column of the rotation part, that is, a local box axis in world
        // space. These axes are stored in shared fields because the nine derived tests below reuse
        // them, so the main tests must come first.
        _axis10.x = transform1.m00
        _axis10.y = transform1.m10
        _axis10.z = transform1.m20
        if (!testOverlapOnMainAxis(shape1, shape2, _axis10, _vectorToBox)) {
            return false
        }

        _axis11.x = transform1.m01
        _axis11.y = transform1.m11
        _axis11.z = transform1.m21
        if (!testOverlapOnMainAxis(shape1, shape2, _axis11, _vectorToBox)) {
            return false
        }

        _axis12.x = transform1.m02
        _axis12.y = transform1.m12
        _axis12.z = transform1.m22
        if (!testOverlapOnMainAxis(shape1, shape2, _axis12, _vectorToBox)) {
            return false
        }

        _axis20.x = transform2.m00
        _axis20.y = transform2.m10
        _axis20.z = transform2.m20
        if (!testOverlapOnMainAxis(shape1, shape2, _axis20, _vectorToBox)) {
            return false
        }

        _axis21.x = transform2.m01
        _axis21.y = transform2.m11
        _axis21.z = transform2.m21
        if (!testOverlapOnMainAxis(shape1, shape2, _axis21, _vectorToBox)) {
            return false
        }

        _axis22.x = transform2.m02
        _axis22.y = transform2.m12
        _axis22.z = transform2.m22
        if (!testOverlapOnMainAxis(shape1, shape2, _axis22, _vectorToBox)) {
            return false
        }


        // Edge-edge axes: the cross product of one axis from each box, nine pairs in all.
        if (!testOverlapOnDerivedAxis(shape1, shape2, _axis10, _axis20, _vectorToBox)) {
            return false
        }

        if (!testOverlapOnDerivedAxis(shape1, shape2, _axis10, _axis21, _vectorToBox)) {
            return false
        }

        if (!testOverlapOnDerivedAxis(shape1, shape2, _axis10, _axis22, _vectorToBox)) {
            return false
        }

        if (!testOverlapOnDerivedAxis(shape1, shape2, _axis11, _axis20, _vectorToBox)) {
            return false
        }

        if (!testOverlapOnDerivedAxis(shape1, shape2, _axis11, _axis21, _vectorToBox)) {
            return false
        }

        if (!testOverlapOnDerivedAxis(shape1, shape2, _axis11, _axis22, _vectorToBox)) {
            return false
        }

        if (!testOverlapOnDerivedAxis(shape1, shape2, _axis12, _axis20, _vectorToBox)) {
            return false
        }

        if (!testOverlapOnDerivedAxis(shape1, shape2, _axis12, _axis21, _vectorToBox)) {
            return false
        }

        return testOverlapOnDerivedAxis(shape1, shape2, _axis12, _axis22, _vectorToBox)
    }

    private fun testOverlapOnMainAxis(box1: CollisionBox, box2: CollisionBox, axis: Vector3, vectorToBox1: Vector3): Boolean {
        return registerOverlap(getOverlapOnAxis(box1, box2, axis, vectorToBox1), axis)
    }

    private fun testOverlapOnDerivedAxis(box1: CollisionBox, box2: CollisionBox, axis1: Vector3, axis2: Vector3, vertexToBox1: Vector3): Boolean {
        _axis.x = axis1.y * axis2.z - axis1.z * axis2.y
        _axis.y = axis1.z * axis2.x - axis1.x * axis2.z
        _axis.z = axis1.x * axis2.y - axis1.y * axis2.x
        val squaredLen = _axis.x * _axis.x + _axis.y * _axis.y + _axis.z * _axis.z
        // Nearly parallel axes give a near-zero cross product whose direction means nothing. Such
        // an axis is skipped by reporting overlap, so it can neither separate the boxes nor become
        // the normal.
        if (squaredLen < 1e-10) {
            return true
        }
        // Normalizing keeps the overlap in distance units, so it can be compared with the
        // face-axis values in registerOverlap.
        val invLen = 1f / sqrt(squaredLen.toDouble()).toFloat()
        _axis.x *= invLen
        _axis.y *= invLen
        _axis.z *= invLen
        return registerOverlap(getOverlapOnAxis(box1, box2, _axis, vertexToBox1), _axis)
    }

    private fun registerOverlap(overlap: Float, axis: Vector3): Boolean {
        // An overlap below epsilon means a gap, or barely touching, on this axis, which proves the
        // boxes are apart.
        if (overlap < epsilon) {
            return false
        }
        // A new axis replaces the recorded one only if it is smaller by more than epsilon, so
        // earlier axes win near ties. For example, with epsilon 0.01 and minOverlap 0.5, an
        // overlap of 0.495 is not recorded.
        if (overlap + epsilon < minOverlap) {
            minOverlap = overlap
            minOverlapAxis.x = axis.x
            minOverlapAxis.y = axis.y
            minOverlapAxis.z = axis.z
        }
        return true
    }

    /**
     * Adds the projected half-extents of both boxes and subtracts the projected center distance.
     * For example, two axis-aligned boxes with half size 1 whose centers are 1.5 apart along x
     * give 1 + 1 - 1.5 = 0.5 on the x axis. A negative result means the projections do not meet.
     */
    private fun getOverlapOnAxis(box1: CollisionBox, box2: CollisionBox, axis: Vector3, vectorToBox1: Vector3): Float {
        val m1 = box1.transform
        val hs1 = box1.halfSize
        var overlap = abs((m1.m00 * axis.x + m1.m10 * axis.y + m1.m20 * axis.z) * hs1.x)
        overlap += abs((m1.m01 * axis.x + m1.m11 * axis.y + m1.m21 * axis.z) * hs1.y)
        overlap += abs((m1.m02 * axis.x + m1.m12 * axis.y + m1.m22 * axis.z) * hs1.z)

        val m2 = box2.transform
        val hs2 = box2.halfSize
        overlap += abs((m2.m00 * axis.x + m2.m10 * axis.y + m2.m20 * axis.z) * hs2.x)
        overlap += abs((m2.m01 * axis.x + m2.m11 * axis.y + m2.m21 * axis.z) * hs2.y)
        overlap += abs((m2.m02 * axis.x + m2.m12 * axis.y + m2.m22 * axis.z) * hs2.z)

        overlap -= abs(vectorToBox1.x * axis.x + vectorToBox1.y * axis.y + vectorToBox1.z * axis.z)
        return overlap
    }

    private fun findContacts(box1: CollisionBox, box2: CollisionBox, normal: Vector3, contacts: MutableList<ShapeContact>) {

        val body1Transform = box1.transform
        val body2Transform = box2.transform
        _vectorToBox.x = body1Transform.m03 - body2Transform.m03
        _vectorToBox.y = body1Transform.m13 - body2Transform.m13
        _vectorToBox.z = body1Transform.m23 - body2Transform.m23
        // Turns the normal to point from box2 toward box1 so the face choices below are
        // consistent. This negates minOverlapAxis itself, since that is the vector passed in.
        if (normal.x * _vectorToBox.x + normal.y * _vectorToBox.y + normal.z * _vectorToBox.z < 0f) {
            normal.x = -normal.x
            normal.y = -normal.y
            normal.z = -normal.z
        }

        // Build contact basis
        val basisMatrix = _basisMatrix
        buildContactBasis(normal, basisMatrix)

        // Get face vertices in basis reference space
        getBoxFaceVerticesInCCWOrder(box1, normal, FaceSide.BACK, faceVertices1)
        // Paired with the box1 call above: box1 gives the face picked with BACK and box2 the face
        // picked with FRONT against the normal. Each shared buffer holds exactly four vertices,
        // matching the count of 4 passed below.
        getBoxFaceVerticesInCCWOrder(box2, normal, FaceSide.FRONT, faceVertices2)
        transformFaceToReferenceSpace(basisMatrix, body1Transform, faceVertices1, 4)
        transformFaceToReferenceSpace(basisMatrix, body2Transform, faceVertices2, 4)

        PolygonsIntersectionUtils.findContacts(box1, faceVertices1, 4, box2, faceVertices2, 4, basisMatrix, contacts)
    }

    companion object {
        /**
         * Scratch storage shared by every instance; its contents are only meaningful within a
         * single call.
         */
        @JvmField
        val _axis = Vector3()
        @JvmField
        val _axis10 = Vector3()
        @JvmField
        val _axis11 = Vector3()
        @JvmField
        val _axis12 = Vector3()
        @JvmField
        val _axis20 = Vector3()
        @JvmField
        val _axis21 = Vector3()
        @JvmField
        val _axis22 = Vector3()
        @JvmField
        val _vectorToBox = Vector3()

        @JvmField
        val faceVertices1 = Array(4) { CollisionVertex() }
        @JvmField
        val faceVertices2 = Array(4) { CollisionVertex() }
        @JvmField
        val _basisMatrix = Matrix4()
    }
}
