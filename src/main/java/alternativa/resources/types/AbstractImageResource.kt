/*
 * An image resource that loads raw bytes through the data provider, keeps them and decodes them on
 * demand into a Bitmap held only weakly. A collected bitmap is decoded again from the kept bytes
 * on next access. unload recycles the bitmap but keeps the raw bytes. loadImageFromUIThread checks
 * the state on the "spaces" handler, starts a load if needed and delivers the callback on the "ui"
 * handler.
 */
package alternativa.resources.types

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.ResourceState
import alternativa.resources.loader.ResourceDataProvider
import alternativa.resources.resource.ResourceLoaderService
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.lang.ref.WeakReference

abstract class AbstractImageResource(resourceInfo: ResourceInfo, dataProvider: ResourceDataProvider) : Resource(resourceInfo, dataProvider) {
    private var _data: WeakReference<Bitmap>? = null
    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    @Volatile
    var _rawData: ByteArray? = null
    abstract val imageFileName: String
    override suspend fun load() {
        // Copies only the first size() bytes, since the backing buffer can be longer than the
        // valid data.
        val result = dataProvider.getResourceData(imageFileName) { it.data.buffer.copyOfRange(0, it.data.size()) }
        _rawData = result
        completeLoading()
    }

    override fun unload() {
        val data = _data?.get()
        // A recycled bitmap must not be drawn again, so the reference is cleared and the next data
        // access decodes afresh from _rawData.
        data?.recycle()
        _data = null
    }

    open val data: Bitmap
        get() {
            return _data?.get() ?: run {
                // Reading data before load has stored the bytes fails here rather than returning
                // an empty bitmap.
                val rawData = _rawData ?: throw IllegalStateException("Image not loaded for resource $id")
                val decodedBitmap = BitmapFactory.decodeByteArray(rawData, 0, rawData.size)
                _data= WeakReference(decodedBitmap)
                decodedBitmap
            }
        }

    private val spaceHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")
    private val resourceLoaderService: ResourceLoaderService by ServiceDelegate(ResourceLoaderService::class, null)

    fun loadImageFromUIThread(loadCallback: (resource: AbstractImageResource) -> Unit) {

        spaceHandler.post(HandlerTask {
            val resourceState = resourceLoaderService.getResourceState(this)
            // If the resource is already loaded, the callback is posted at once and no load is
            // requested.
            if (resourceState == ResourceState.LOADED) {
                uiHandler.post(HandlerTask { loadCallback(this) })
            } else {
                // The listener is added before load is called, so it is in place for whatever
                // completion that load reports.
                resourceLoaderService.addResourceLoadListener(this) {
                    uiHandler.post(HandlerTask { loadCallback(this) })
            }

                resourceLoaderService.load(this)
            }
        })

    }

}
