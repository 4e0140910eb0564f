package alternativa.buffer

import java.io.File
import java.lang.ref.SoftReference
import java.nio.ByteBuffer

/**
 * Провайдер для хранения объекта в файле. Данные держатся в памяти через мягкую ссылку и
 * заново считываются из файла целиком, если ссылка была очищена.
 */
class FileByteBufferProvider : ByteBufferProvider {

    val file: File
    var ref: SoftReference<ByteBuffer>

    constructor(file: File, buffer: ByteBuffer) {
        this.file = file
        ref = SoftReference<ByteBuffer>(buffer)
    }

    /**
     * Reads the whole file right away.
     */
    constructor(file: File) : this(file, ByteBuffer.wrap(file.readBytes()))

    override fun get(): ByteBuffer {
        // Keeping a local strong reference stops it from being cleared between the null check and
        // the return.
        var buffer = ref.get()
        if (buffer == null) {
            buffer = read()
        }
        return buffer
    }

    private fun read(): ByteBuffer {
        val buffer = ByteBuffer.wrap(file.readBytes())
        // The new buffer is held again through a soft reference and reused until it is collected.
        ref = SoftReference<ByteBuffer>(buffer)
        return buffer
    }
}
