package alternativa.utils.resources.buffers

import alternativa.utils.A3D
import alternativa.utils.resources.GLResource
import android.opengl.GLES20
import com.carrotsearch.hppc.FloatArrayList
import java.nio.FloatBuffer

/**
 * Массив вершин, хранящийся на видео памяти
 */
class VertexBufferResource(

        /**
         * Кол-во чисел на 1 вершину
         */
        var floatsPerVertex: Int,

        /**
         * Массив вершин
         */
        var vertices: FloatArrayList = FloatArrayList(),

        /**
         * Сообщает о том, массив вершин становится недоступным для чтения после создания ресурса
         */
        val makeNoLongerReadable: Boolean = false

) : GLResource() {
    var bufferName = 0
        private set

    /**
     * Set by create; until then upload sends nothing to the GPU.
     */
    private var isCreated = false

    /**
     * Общее кол-во вершин
     */
    val vertexCount get() = vertices.size() / floatsPerVertex

    override fun create() {
        bufferName = A3D.genBuffer()
        isCreated = true
        upload()
    }

    /**
     * Загружает данные на видеокарту
     */
    fun upload() {
        if (isCreated) {
            // Wraps only the used part of the backing array, which may be longer.
            val buffer = FloatBuffer.wrap(vertices.buffer, 0, vertices.size())
            A3D.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferName)
            // Four bytes per float; for example 100 vertices of 5 floats give 2000 bytes.
            A3D.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.size() * 4, buffer, GLES20.GL_STATIC_DRAW)
        }
        // After clearing, vertexCount reads zero and later uploads send an empty buffer.
        if (makeNoLongerReadable) {
            vertices.clear()
            vertices.trimToSize()
        }
    }

    override fun dispose() {
        A3D.deleteBuffer(bufferName)
    }
}
