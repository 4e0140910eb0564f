/*
 * Collects wireframe debug boxes for one fill: each add transforms the eight corners of a unit
 * cube and appends them as position-plus-colour vertices, up to maxBoxes. fillBuffers then copies
 * them out with line indices for the twelve edges and clears the batch, so boxes must be added
 * again before each fill.
 */
package alternativa.tanks.engine3d

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red
import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

class DebugBoxes(val maxBoxes: Int, lineWidth: Float) : DebugPrimitives(LineMaterial(lineWidth)) {
    val vertexData: FloatArrayList = FloatArrayList()
    private var boxCount = 0

    override fun fillBuffers(vertices: FloatArrayList, indices: ShortArrayList): Boolean {
        vertices.elementsCount = 0
        indices.elementsCount = 0
        if (boxCount == 0) {
            return false
        }
        vertices.ensureCapacity(vertexData.elementsCount)
        // Each box holds 8 vertices of 6 floats (x, y, z, r, g, b), so 48 floats per box.
        System.arraycopy(vertexData.buffer, 0, vertices.buffer, 0, vertexData.elementsCount)
        vertices.elementsCount = vertexData.elementsCount
        indices.ensureCapacity(boxCount * 8 * 3)
        for (boxIndex in 0 until boxCount) {
            val startIndicesIndex = boxIndex * 24
            val startVerticesIndex = boxIndex * 8
            // Offsets the shared edge pattern by 8 vertices per box: the first index of box 2
            // points at vertex 16. Indices are shorts, so vertex numbers must stay within Short
            // range, i.e. 4096 boxes.
            boxIndices.forEachIndexed { index, value ->
                indices.buffer[startIndicesIndex + index] = (value + startVerticesIndex).toShort()
            }
        }
        indices.elementsCount = boxCount * 8 * 3
        boxCount = 0
        vertexData.elementsCount = 0
        return true
    }

    fun add(size: Vector3, position: Vector3, rotation: Vector3, color: Int) {
        boxMatrix.init(position, rotation)
        add(size, boxMatrix, color)
    }

    fun add(size: Vector3, transform: Matrix4, color: Int) {
        // Boxes beyond maxBoxes are dropped without notice until the next fillBuffers resets the
        // count.
        if (boxCount >= maxBoxes) {
            return
        }
        boxCount++
        for (vertexIndex in boxVertices.indices) {
            val srcVector = unitBoxVertices[vertexIndex]
            val dstVector = boxVertices[vertexIndex]
            dstVector.init(srcVector)
            dstVector.scale(size)
            dstVector.transform(transform)
            vertexData.add(dstVector.x)
            vertexData.add(dstVector.y)
            vertexData.add(dstVector.z)
            vertexData.add(red(color))
            vertexData.add(green(color))
            vertexData.add(blue(color))
        }
    }

    companion object {
        val boxMatrix = Matrix4()
        /**
         * Side-1 cube centred at the origin: 0-3 form the y = -0.5 face and 4-7 the y = 0.5 face;
         * boxIndices joins each face's ring and the four upright edges.
         */
        private val unitBoxVertices = arrayListOf(Vector3(-0.5f, -0.5f, -0.5f), Vector3(0.5f, -0.5f, -0.5f), Vector3(0.5f, -0.5f, 0.5f), Vector3(-0.5f, -0.5f, 0.5f), Vector3(-0.5f, 0.5f, -0.5f), Vector3(0.5f, 0.5f, -0.5f), Vector3(0.5f, 0.5f, 0.5f), Vector3(-0.5f, 0.5f, 0.5f))

        private val boxVertices = arrayListOf(Vector3(), Vector3(), Vector3(), Vector3(), Vector3(), Vector3(), Vector3(), Vector3())

        private val boxIndices = intArrayOf(0, 1, 1, 2, 2, 3, 3, 0, 4, 5, 5, 6, 6, 7, 7, 4, 0, 4, 1, 5, 2, 6, 3, 7)
    }
}
