/*
 * Keeps a buffer in memory through a soft reference and also saves its remaining bytes to a
 * temporary file, so get can rebuild it after collection. If the file cannot be created or
 * written, a strong reference in data holds the bytes instead.
 */
package alternativa.buffer

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.utils.TemporaryFileService
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.SoftReference
import java.nio.ByteBuffer

/**
 * Провайдер, который старается хранить данные в памяти, и при возможности записывает их во
 * временный файл.
 */
class CachedByteBufferProvider(buffer: ByteBuffer, copyData: Boolean = false) :
    ByteBufferProvider {

    private val temporaryFileService: TemporaryFileService by ServiceDelegate(
        TemporaryFileService::class, null
    )

    /**
     * Soft reference that the collector may clear; get checks it first.
     */
    val ref: SoftReference<ByteBuffer?>
    var file: File? = null
    var data: ByteBuffer? = null

    init {
        // Copying snapshots the remaining bytes, but it also moves the caller's buffer position to
        // its limit.
        val buf = if (copyData) cloneData(buffer) else buffer
        ref = SoftReference<ByteBuffer?>(buf)
        try {
            val file = temporaryFileService.createTempFile("files_", "")
            saveToFile(file, buf)
            this.file = file
        } catch (e: Throwable) {
            this.data = buf
            AlternativaLogger.error(this, e)
        }
    }

    private fun saveToFile(file: File, data: ByteBuffer) {
        FileOutputStream(file).use { stream ->
            stream.write(data.array(), data.arrayOffset() + data.position(), data.remaining())
        }
    }

    private fun cloneData(data: ByteBuffer): ByteBuffer {
        val buffer = ByteBuffer.allocate(data.remaining())
        buffer.put(data)
        buffer.flip()
        return buffer
    }

    override fun get(): ByteBuffer {
        // The soft reference is tried first, then the strongly held data, and only then the file.
        return ref.get() ?: this.data ?: readFile()
    }

    private fun readFile(): ByteBuffer {
        try {
            // Each call returns a new buffer read from the file and does not store it back in ref.
            return ByteBuffer.wrap(file!!.readBytes())
        } catch (e: Throwable) {
            AlternativaLogger.error(this, e)
            throw e
        }
    }
}
