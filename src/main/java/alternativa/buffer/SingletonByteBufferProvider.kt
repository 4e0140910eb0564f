package alternativa.buffer

import java.nio.ByteBuffer

/**
 * Провайдер, всегда возвращающий один и тотже экземпляр [ByteBuffer].
 */
class SingletonByteBufferProvider(val buffer: ByteBuffer) : ByteBufferProvider {

    /**
     * Every caller shares one instance, including its position and limit.
     */
    override fun get(): ByteBuffer = buffer
}
