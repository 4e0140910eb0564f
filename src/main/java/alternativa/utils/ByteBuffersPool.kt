/*
 * Keeps three capacity tiers of reusable byte buffers so callers can avoid reallocating large
 * blocks. acquire picks the smallest tier that fits and takes a pooled buffer or allocates a new
 * one; release clears a buffer and returns it to the tier whose size equals its capacity exactly.
 * Each tier's pool sits behind a SoftReference, so the garbage collector may drop a whole pool,
 * and getPool then builds an empty one.
 */
package alternativa.utils

import alternativa.AlternativaLogger
import alternativa.buffer.ByteBufferWrapper
import alternativa.buffer.allocateByteBuffer
import androidx.core.util.Pools
import java.lang.ref.SoftReference

object ByteBuffersPool {
    private var small: SoftReference<Pools.SynchronizedPool<ByteBufferWrapper>>? = null
    private var medium: SoftReference<Pools.SynchronizedPool<ByteBufferWrapper>>? = null
    private var large: SoftReference<Pools.SynchronizedPool<ByteBufferWrapper>>? = null

    /**
     * Example: 200000 bytes exceeds SMALL (131072) but fits MEDIUM (1048576), so a MEDIUM-sized
     * buffer comes back; requests above LARGE are allocated at their exact size and never pooled.
     */
    fun acquire(size: Int): ByteBufferWrapper {
        return when {
            size <= Size.SMALL.size -> acquire(Size.SMALL)
            size <= Size.MEDIUM.size -> acquire(Size.MEDIUM)
            size <= Size.LARGE.size -> acquire(Size.LARGE)
            else -> {
                AlternativaLogger.warn(ByteBuffersPool::class, "No buffer large enough in pool: $size")
                createBuffer(size)
            }
        }
    }

    fun acquire(size: Size): ByteBufferWrapper = getPool(size).acquire() ?: createBuffer(size.size)

    private fun createBuffer(size: Int) = println("ByteBuffersPool: allocate buffer with size $size").run {
        allocateByteBuffer(size)
    }

    private fun getPool(size: Size): Pools.SynchronizedPool<ByteBufferWrapper> {
        val ref = when (size) {
            Size.LARGE -> large
            Size.MEDIUM -> medium
            Size.SMALL -> small
        }
        var list = ref?.get()
        if (list == null) {
            list = createPool(size)
            when (size) {
                Size.LARGE -> large = SoftReference(list)
                Size.MEDIUM -> medium = SoftReference(list)
                Size.SMALL -> small = SoftReference(list)
            }
        }
        return list
    }

    private fun createPool(size: Size) = Pools.SynchronizedPool<ByteBufferWrapper>(size.maxPoolSize)

    /**
     * Buffers of any other capacity are dropped, and a pool already holding maxPoolSize buffers
     * ignores the release.
     */
    fun release(element: ByteBufferWrapper) {
        val size = when (element.capacity) {
            Size.LARGE.size -> Size.LARGE
            Size.MEDIUM.size -> Size.MEDIUM
            Size.SMALL.size -> Size.SMALL
            else -> return
        }
        val pool = getPool(size)
        element.clear()
        pool.release(element)
    }

    enum class Size(val maxPoolSize: Int, val size: Int) {
        LARGE(1, 128 * 128 * 704),
        MEDIUM(2, 256 * 256 * 16),
        SMALL(16, 256 * 256 * 2)
    }
}
