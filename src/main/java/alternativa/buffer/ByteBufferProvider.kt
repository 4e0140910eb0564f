/*
 * Declares a single source from which callers obtain a ByteBuffer on demand.
 */
package alternativa.buffer

import java.nio.ByteBuffer

/**
 * Источник [ByteBuffer].
 */
interface ByteBufferProvider {

    fun get(): ByteBuffer
}
