/*
 * Checks Quaternion against rotations worked out by hand: a quarter turn as a Matrix3, slerp
 * toward a quarter turn, and the half turn that takes a vector onto its opposite. Each result is
 * compared within 1e-5.
 */
package alternativa.math

import org.junit.Assert.assertEquals
import org.junit.Test

class QuaternionTest {

    private fun assertVector(x: Float, y: Float, z: Float, v: Vector3) {
        assertEquals(x, v.x, 1e-5f)
        assertEquals(y, v.y, 1e-5f)
        assertEquals(z, v.z, 1e-5f)
    }

    @Test
    fun quarterTurnAboutZTurnsXAxisIntoYAxis() {
        val m = Matrix3()
        // The axis has length 2, so the expected result holds only if initFromAxisAngle uses the
        // axis direction alone.
        Quaternion().initFromAxisAngle(Vector3(0f, 0f, 2f), (Math.PI / 2).toFloat()).toMatrix3(m)
        assertVector(0f, 1f, 0f, Vector3(1f, 0f, 0f).transform(m))
        // transformTransposed applies the inverse turn, so y goes back to x.
        assertVector(1f, 0f, 0f, Vector3(0f, 1f, 0f).transformTransposed(m))
    }

    @Test
    fun slerpHalfwayIsHalfTheTurnAndTakesTheShorterArc() {
        val quarter = Quaternion().initFromAxisAngle(0f, 0f, 1f, (Math.PI / 2).toFloat())
        val half = Quaternion().slerp(Quaternion(), quarter, 0.5f)
        // A 45-degree turn about z: w = cos(π/8) ≈ 0.9239 and z = sin(π/8) ≈ 0.3827.
        val expected = Quaternion().initFromAxisAngle(0f, 0f, 1f, (Math.PI / 4).toFloat())
        assertEquals(expected.w, half.w, 1e-5f)
        assertEquals(expected.z, half.z, 1e-5f)
        // -q is the same rotation as q: the blend must not go the long way round
        val negated = Quaternion(-quarter.w, -quarter.x, -quarter.y, -quarter.z)
        val viaNegated = Quaternion().slerp(Quaternion(), negated, 0.5f)
        assertEquals(expected.w, viaNegated.w, 1e-5f)
        assertEquals(expected.z, viaNegated.z, 1e-5f)
    }

    @Test
    fun oppositeDiagonalVectorsGiveAHalfTurnMappingSourceOntoResult() {
        val m = Matrix3()
        Quaternion().initFromSourceAndResultVectors(Vector3(1f, 2f, 3f), Vector3(-1f, -2f, -3f)).toMatrix3(m)
        // The length of (1, 2, 3) is √14 ≈ 3.742, and the unit vector must land on its negation.
        val len = Math.sqrt(14.0).toFloat()
        assertVector(-1f / len, -2f / len, -3f / len, Vector3(1f / len, 2f / len, 3f / len).transform(m))
    }
}
