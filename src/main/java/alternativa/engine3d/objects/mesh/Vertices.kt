/*
 * Stores a mesh's vertices as one interleaved float list of Mesh.VERTEX_SIZE floats each
 * (position, UV and normal at the Mesh offsets) and wraps it in a vertex buffer resource. Readers
 * call checkReadable first, which compares the size recorded at construction with the list's
 * current size.
 */
package alternativa.engine3d.objects.mesh

import alternativa.engine3d.objects.mesh.builder.ReadOnlyVertex
import alternativa.utils.resources.buffers.VertexBufferResource

import com.carrotsearch.hppc.FloatArrayList

class Vertices(
    var vertices: FloatArrayList,
    // Если true, данные о вершинах после загрузки в буфер недоступны для чтения.
    val makeNoLongerReadable: Boolean = false
) {

    /**
     * Recorded once at construction, so checkReadable can detect the list shrinking after the
     * buffer is made.
     */
    val size = vertices.size()

    val vbo = VertexBufferResource(
        Mesh.VERTEX_SIZE,
        vertices,
        makeNoLongerReadable
    )

    val vertexCount: Int
        get() = vbo.vertexCount

    inline fun forEachByVertex(block: (x: Float, y: Float, z: Float, u: Float, v: Float, nx: Float, ny: Float, nz: Float) -> Unit) {
        checkReadable()
        for(i in 0 until size step Mesh.VERTEX_SIZE) {
            block(
                get(i + Mesh.V_OFFSET_X),
                get(i + Mesh.V_OFFSET_Y),
                get(i + Mesh.V_OFFSET_Z),
                get(i + Mesh.V_OFFSET_U),
                get(i + Mesh.V_OFFSET_V),
                get(i + Mesh.V_OFFSET_NX),
                get(i + Mesh.V_OFFSET_NY),
                get(i + Mesh.V_OFFSET_NZ),
            )
        }
    }

    inline fun forEachByVertex(block: (x: Float, y: Float, z: Float) -> Unit) {
        checkReadable()
        for(i in 0 until size step Mesh.VERTEX_SIZE) {
            block(
                get(i + Mesh.V_OFFSET_X),
                get(i + Mesh.V_OFFSET_Y),
                get(i + Mesh.V_OFFSET_Z),
            )
        }
    }

    /**
     * Packs the first vertexAttributeCount floats of every vertex into dest; e.g. 3 keeps only x,
     * y, z, so 2 vertices give 6 floats.
     */
    fun copyTo(dest: FloatArrayList, vertexAttributeCount: Int) {
        checkReadable()
        val vertexCount = vbo.vertexCount
        var resultIdx = 0
        dest.ensureCapacity(vertexCount * vertexAttributeCount)
        for(i in 0 until vertexCount) {
            for(u in 0 until vertexAttributeCount) {
                // The source stride comes from the buffer's floats per vertex, not from
                // vertexAttributeCount.
                val vertexIdx = i * vbo.floatsPerVertex + u
                dest[resultIdx++] = vertices[vertexIdx]
            }
        }
        dest.elementsCount = resultIdx
    }

    fun readVertex(index: Int, out: ReadOnlyVertex) {
        out.seek(vertices, index)
    }

    operator fun get(index: Int) = vertices[index]

    fun checkReadable() {
        // A smaller current size means the data was cleared after upload.
        if (size != vertices.size()) {
            throw Exception("Vertices: vertex buffer was cleared; consider using makeNoLongerReadable = false")
        }
    }
}
