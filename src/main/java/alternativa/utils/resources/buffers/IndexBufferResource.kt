package alternativa.utils.resources.buffers

import alternativa.utils.A3D
import alternativa.utils.resources.GLResource
import android.opengl.GLES20
import com.carrotsearch.hppc.ShortArrayList
import java.nio.ShortBuffer

/**
 * Массив индексов вершин, хранящийся на видео памяти
 */
class IndexBufferResource(

        /**
         * Массив индексов
         */
        val indices: ShortArrayList = ShortArrayList(),

        /**
         * Сообщает о том, массив индексов становится недоступным для чтения после создания ресурса
         */
        val makeNoLongerReadable: Boolean = false,

        ) : GLResource() {
    /**
     * Set by create; until then upload sends nothing to the GPU.
     */
    var isCreated = false
        private set

    /**
     * Общее кол-во индексов
     */
    var indexCount = indices.size()
        private set

    var bufferName = 0
        private set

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
            val buffer = ShortBuffer.wrap(indices.buffer, 0, indices.size())
            indexCount = indices.size()
            A3D.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferName)
            // Size is in bytes, two per short index; for example 300 indices give 600 bytes.
            A3D.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indices.size() * 2, buffer, GLES20.GL_STATIC_DRAW)
        }
        // Clearing runs even before create, so a later upload would send no indices.
        if (makeNoLongerReadable) {
            indices.clear()
            indices.trimToSize()
        }
    }

    override fun dispose() {
        A3D.deleteBuffer(bufferName)
    }
}
