/*
 * Wraps a GL vertex array. create generates and binds it, bindBuffers attaches each named
 * attribute from vbo and then the index buffer ibo, and dispose deletes it.
 */
package alternativa.engine3d.gles.core

import alternativa.engine3d.core.Renderer
import alternativa.utils.A3D
import alternativa.utils.resources.GLResource
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

class VertexArrayObject(
    val vbo: VertexBufferResource,
    val ibo: IndexBufferResource,
    private val attributes: List<Pair<String, Int>>,
) : GLResource() {
    /**
     * Stays -1 until create runs.
     */
    var index = -1
        private set
    val indicesCount = ibo.indexCount

    override fun create() {
        index = A3D.genVertexArray()
        A3D.glBindVertexArray(index)
    }

    fun bindBuffers(renderer: Renderer) {
        var offset = 0
        // The attribute location is the list position, and each offset is the sum of the earlier
        // sizes; e.g. [(pos,3),(uv,2)] gives offsets 0 and 3.
        attributes.forEachIndexed { i, v ->
            val (name, size) = v
            renderer.setVertexBuffer(name, vbo, size, offset)
            A3D.glEnableVertexAttribArray(i)
            offset += size
        }
        renderer.prepareResource(ibo)
        // 34963 = GL_ELEMENT_ARRAY_BUFFER
        A3D.glBindBuffer(34963, ibo.bufferName)
    }

    override fun dispose() {
        A3D.deleteVertexArray(index)
    }
}
