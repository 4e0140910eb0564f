/*
 * Finds the tetrahedron of a probe mesh that holds a point and blends its four probes into a
 * caller-owned result. findTetrahedron stores the index and barycentric weights in a
 * FindTetrahedronResult; getInterpolatedLightProbe consumes them and fades to the default probe
 * when the index is -1.
 */
package alternativa.engine3d.core

import alternativa.engine3d.gles.core.Color
import alternativa.math.Vector3
import alternativa.math.Vector4
import alternativa.math.transform

class Lightprobes(
    val probePositions: List<Vector3>,
    val tetrahedrons: List<Tetrahedron>,
    val probes: List<SphericalHarmonicsL2>,
    val shadowFlags: IntArray,
) {
    internal fun getInterpolatedLightProbe(
        tetrahedronIndex: Int,
        weights: Vector4,
        defaultProbe: SphericalHarmonicsL2,
        resultProbe: SphericalHarmonicsL2,
        deltaSeconds: Float
    ) {
        if (tetrahedronIndex == -1) {
            // Тетраэдр не найден: плавно переходим к пробе по умолчанию
            val lerpColorFactor = kotlin.math.min(deltaSeconds / lerpColorTime, 1f)
            resultProbe.lerpTo(defaultProbe, lerpColorFactor)
            return
        }

        val tetrahedron = tetrahedrons[tetrahedronIndex]
        val probe0 = probes[tetrahedron.vertex0]
        val probe1 = probes[tetrahedron.vertex1]
        val probe2 = probes[tetrahedron.vertex2]
        val probe3 = probes[tetrahedron.vertex3]

        // Weighted sum per coefficient into the shared tempSH, which the next call overwrites.
        repeat(SphericalHarmonicsL2.COEFFICIENTS_COUNT) {
            tempSH.coefficients[it] = probe0.coefficients[it] * weights.x
            tempSH.coefficients[it] += probe1.coefficients[it] * weights.y
            tempSH.coefficients[it] += probe2.coefficients[it] * weights.z
            tempSH.coefficients[it] += probe3.coefficients[it] * weights.w

        }

        // Starts from the default probe and lerps toward the blend with factor 0.25 instead of
        // using the blend directly.
        resultProbe.copy(defaultProbe)
        resultProbe.lerpTo(tempSH, 0.25f)
    }

    internal fun findTetrahedron(startTetrahedronIndex: Int, point: Vector3, result: FindTetrahedronResult) {
        var tetrahedronIndex = startTetrahedronIndex
        val tetrahedronsCount = tetrahedrons.size
        if (tetrahedronsCount <= 0) {
            result.tetrahedronIndex = -1
            return
        }

        // Any out-of-range start, such as -1 from an earlier miss, begins the walk at tetrahedron
        // 0.
        if (tetrahedronIndex < 0 || tetrahedronIndex >= tetrahedronsCount) {
            tetrahedronIndex = 0
        }
        while (tetrahedronIndex >= 0) {
            val tetrahedron = tetrahedrons[tetrahedronIndex]
            val weights = result.weights
            getBarycentricCoordinatesForTetrahedron(point, tetrahedron, weights)
            // All weights non-negative means the point is inside or on this tetrahedron, and its
            // weights stay in result.
            if (weights.x >= 0f && weights.y >= 0f  && weights.z >= 0f && weights.w >= 0f) {
                break
            }

            // Переходим к соседу напротив вершины с наименьшим весом
            tetrahedronIndex = if (weights.x < weights.y && weights.x < weights.z && weights.x < weights.w) {
                // Ties go to the later vertex: weights (-0.2, -0.2, 0.6, 0.8) step to neighbour1.
                tetrahedron.neighbour0
            } else if (weights.y < weights.z && weights.y < weights.w) {
                tetrahedron.neighbour1
            } else if (weights.z < weights.w) {
                tetrahedron.neighbour2
            } else {
                tetrahedron.neighbour3
            }

            // -1 means the walk left the mesh, and result then reports -1.
            if (tetrahedronIndex == -1) {
                break
            }
        }

        result.tetrahedronIndex = tetrahedronIndex
    }

    private fun getBarycentricCoordinatesForTetrahedron(point: Vector3, tetrahedron: Tetrahedron, vout: Vector4) {
        val v3 = probePositions[tetrahedron.vertex3]

        tempVector.x = point.x - v3.x
        tempVector.y = point.y - v3.y
        tempVector.z = point.z - v3.z

        tetrahedron.matrix.transform(tempVector)

        vout.x = tempVector.x
        vout.y = tempVector.y
        vout.z = tempVector.z
        // The fourth weight completes the sum to 1: transformed offset (0.2, 0.3, 0.1) gives w =
        // 0.4.
        vout.w = 1f - tempVector.x - tempVector.y - tempVector.z
    }

    companion object {
        private val tempVector = Vector3()
        private val lerpColorTime = 0.5f

        private val tempColor: Color = Color(0)
        private val tempSH = SphericalHarmonicsL2()
    }
}
