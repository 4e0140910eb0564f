package tanks.client.android.ui.resource

import android.graphics.Bitmap
import android.util.LruCache

/**
 * The capacity is 16 MiB of pixel data, because sizeOf reports bytes.
 */
class BitmapMemoryCache : LruCache<Int, Bitmap>(16 * 1024 * 1024) {
    override fun sizeOf(key: Int?, bitmap: Bitmap?): Int {
        // The cache size is measured in bytes rather than number of items.
        return if (bitmap == null) 0 else bitmap.byteCount
    }

    /**
     * This is not atomic. Two callers that miss the same key can both run create, and the later
     * put wins.
     */
    inline fun getOrCreate(key: Int, create: () -> Bitmap): Bitmap {
        var bitmap = get(key)
        if (bitmap == null) {
            bitmap = create()
            put(key, bitmap)
        }
        return bitmap
    }
}
