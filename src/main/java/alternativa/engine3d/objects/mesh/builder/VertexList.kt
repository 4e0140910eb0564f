/*
 * Collects vertices in one growable float list with eight floats per vertex, the same layout that
 * Vertex reads: position, texture coordinates and normal.
 */
package alternativa.engine3d.objects.mesh.builder

import alternativa.engine3d.objects.mesh.Vertices

import com.carrotsearch.hppc.FloatArrayList

class VertexList(val buffer: FloatArrayList = FloatArrayList()) {

    fun countVertices(): Int {
        // Integer division drops any trailing partial vertex, so 20 floats count as 2.
        return buffer.size() / 8;
    }

    fun add(x: Float, y: Float, z: Float, u: Float, v: Float, nx: Float, ny: Float, nz: Float) {
        // Capacity is reserved once so that the eight direct writes into the backing array stay in
        // bounds while elementsCount advances after each write.
        buffer.ensureCapacity(buffer.elementsCount + 8)
        buffer.buffer[buffer.elementsCount++] = x
        buffer.buffer[buffer.elementsCount++] = y
        buffer.buffer[buffer.elementsCount++] = z
        buffer.buffer[buffer.elementsCount++] = u
        buffer.buffer[buffer.elementsCount++] = v
        buffer.buffer[buffer.elementsCount++] = nx
        buffer.buffer[buffer.elementsCount++] = ny
        buffer.buffer[buffer.elementsCount++] = nz
    }

    fun addAll(source: VertexList) {
        buffer.addAll(source.buffer)
    }

    fun addAll(source: Vertices) {
        buffer.addAll(source.vertices)
    }

    /**
     * Indexes single floats, not vertices; the x of vertex i sits at i * 8.
     */
    operator fun get(i: Int): Float {
        return buffer[i]
    }

    operator fun set(index: Int, value: Float) {
        buffer[index] = value
    }
}
