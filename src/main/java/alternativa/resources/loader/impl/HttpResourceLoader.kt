/*
 * Downloads one resource file over HTTP into a FileData, building the URL from the base URL, the
 * resource's id and version path, and the file name. The request advertises gzip and Brotli, and
 * the body is decoded according to the response's Content-Encoding. It is then streamed in chunks
 * into the FileData's existing buffer, which is never grown. The buffer must therefore already
 * hold the whole decoded file.
 */
package alternativa.resources.loader.impl

import alternativa.resources.loader.FileData
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.zip.GZIPInputStream
import kotlin.math.min
import org.brotli.dec.BrotliInputStream

class HttpResourceLoader(private val baseUrl:String) {

    companion object {
        const val CHUNK_SIZE = 1024
    }

    fun load(resourceId:Long, resourceVersion:Long, fileName: String, result: FileData, attemptNumber:Int) {
        val pathToResource = ResourceURL.toPath(resourceId, resourceVersion) + "/" + fileName
        // Repeated attempts get a random query to bypass intermediate caches
        val queryParams = if (attemptNumber>1) {
            "?attempts=$attemptNumber&rnd=${Math.random()}"
        } else ""
        // The final URL is also stored in result.path, so errors and callers can name the exact
        // request.
        val url = URL(baseUrl + "/" + pathToResource + queryParams)
        result.path = url.toString()

        val connection = url.openConnection()
        connection.setRequestProperty("Accept-Encoding","gzip, br")
        connection.getInputStream().use {
            // Without a Content-Encoding header the body is read as sent; any value other than br
            // or gzip aborts the load.
            val inputStream = when (connection.contentEncoding) {
                "br" -> BrotliInputStream(it)
                "gzip" -> GZIPInputStream(it)
                null -> it
                else -> throw RuntimeException("Unsupported content-encoding: ${connection.contentEncoding} for resource ${result.path}")
            }
            readEntireStream(inputStream, result)
        }
    }

    @Throws(IOException::class)
    private fun readEntireStream(stream: InputStream, result: FileData) {
        var read:Int
        var readBufferSize = CHUNK_SIZE
        while (true) {
            // A full buffer is probed with a one-byte read: end of stream means the file fit
            // exactly, and any further byte means it is larger. For example, with 2500 bytes of
            // space, reads of up to 1024, 1024 and 452 bytes fill it, then readBufferSize becomes
            // 0 and the probe runs.
            if (readBufferSize == 0) {
                if (stream.read() < 0) break
                throw IOException("Decoded resource ${result.path} is larger than the buffer")
            }
            read = stream.read(result.data.buffer, result.data.elementsCount, readBufferSize)
            if (read < 0) break

            result.data.elementsCount += read
            // Each read asks for at most CHUNK_SIZE bytes and never more than the space left after
            // the bytes already written.
            readBufferSize = min(result.data.buffer.size - result.data.elementsCount, CHUNK_SIZE)
        }
    }

}
