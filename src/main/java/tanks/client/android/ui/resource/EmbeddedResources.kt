/*
 * Loads bitmaps from raw resources or assets through the context obtained from ServiceDelegate. It
 * hands out one provider per resource id or asset path, cached in maps. Each provider decodes its
 * bitmap when first created and then holds it only weakly. On each call, a provider returns the
 * bitmap if it is still reachable, or decodes it again if it was collected.
 */
package tanks.client.android.ui.resource

import alternativa.ServiceDelegate
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.lang.ref.WeakReference

object EmbeddedResources {
    private val context: Context by ServiceDelegate(Context::class, null)

    private val assetBitmapProviders = mutableMapOf<String, () -> Bitmap>()

    /**
     * The first request for an id decodes the bitmap at once. Later requests return the same
     * provider without decoding again.
     */
    fun getBitmapProvider(resourceId: Int) = resourceBitmapProviders.getOrPut(resourceId) {
        ResourceBitmapProvider.create(resourceId)
    }

    fun getBitmapProvider(assetFilePath: String) = assetBitmapProviders.getOrPut(assetFilePath) {
        AssetBitmapProvider.create(assetFilePath)
    }

    private val resourceBitmapProviders = mutableMapOf<Int, () -> Bitmap>()

    /**
     * The use call closes the asset stream even if decoding throws.
     */
    fun getAssetBitmap(assetFilePath: String): Bitmap = context.assets.open(assetFilePath).use {
        val bitmap = BitmapFactory.decodeStream(it)
        bitmap
    }

    fun resourceToBitmap(resourceId: Int): Bitmap {
        return context.getResources().openRawResource(resourceId).use { BitmapFactory.decodeStream(it) }
    }

    // Holds the bitmap weakly and reloads it once it has been collected.
    abstract class WeakRefBitmapProvider(bitmap: Bitmap) : () -> Bitmap {
        /**
         * The weak reference lets the collector reclaim the bitmap once no caller holds it, even
         * though the provider stays cached.
         */
        private var ref: WeakReference<Bitmap?> = WeakReference(bitmap)

        override fun invoke(): Bitmap {
            // After a reload, the new bitmap replaces the reference, so later calls reuse it while
            // it stays reachable.
            return ref.get() ?: run {
                val bitmap = getBitmap()
                ref = WeakReference(bitmap)
                bitmap
            }
        }

        abstract fun getBitmap(): Bitmap
    }

    class ResourceBitmapProvider(private val resourceId: Int, bitmap: Bitmap) : WeakRefBitmapProvider(bitmap) {
        override fun getBitmap(): Bitmap {
            return resourceToBitmap(resourceId)
        }

        companion object {
            /**
             * Decodes the bitmap up front, so the new provider starts with a loaded bitmap.
             */
            fun create(resourceId: Int): () -> Bitmap = ResourceBitmapProvider(resourceId, resourceToBitmap(resourceId))
        }
    }

    class AssetBitmapProvider(private val assetFilePath: String, bitmap: Bitmap) : WeakRefBitmapProvider(bitmap) {
        override fun getBitmap(): Bitmap {
            return getAssetBitmap(assetFilePath)
        }

        companion object {
            fun create(assetFilePath: String): () -> Bitmap = AssetBitmapProvider(assetFilePath, getAssetBitmap(assetFilePath))
        }
    }
}
