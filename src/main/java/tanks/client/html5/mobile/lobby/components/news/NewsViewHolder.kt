/*
 * Holds one news row's views and loads its image. A bitmap already cached for the URL is shown at
 * once. Otherwise a loader animation starts, and a background fetch decodes the image, stores it
 * in the cache shared through the adapter, and posts it to the UI handler. Because holders are
 * recycled, the id captured when loading starts is compared with the holder's id when the result
 * arrives. A stale result only fills the cache.
 */
package tanks.client.html5.mobile.lobby.components.news

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import android.animation.AnimatorSet
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import tanks.client.android.ui.extension.createLoadIndicatorAnimation
import tanks.client.html5.mobile.lobby.components.R

class NewsViewHolder(val imageCache: ConcurrentHashMap<String, Bitmap>, val v: View) : RecyclerView.ViewHolder(v) {

    /**
     * Volatile because it is written on bind and read inside the task posted after a background
     * fetch.
     */
    @Volatile
    internal var id: Long = 0L

    val header: TextView = v.findViewById(R.id.header)
    val date: TextView = v.findViewById(R.id.date)
    val image: ImageView = v.findViewById(R.id.image)
    val description: TextView = v.findViewById(R.id.description)

    private val uiHandler: PlatformHandler by ServiceDelegate("ui")

    fun setImageUrl(url: String) {
        // Captured now so that a later rebind, which changes id, can be detected when the download
        // finishes.
        val currentId = id
        val bitmap = imageCache[url]
        if (bitmap != null) {
            doSetImage(bitmap)
        } else {
            loadImage(url, currentId, configureLoaderIcon())
        }
    }

    private fun configureLoaderIcon(): AnimatorSet {
        image.setImageResource(R.drawable.ic_loader)
        // The loader drawable must be a LayerDrawable or this cast throws. The animation is
        // returned so that a successful load can cancel it.
        return createLoadIndicatorAnimation(image.drawable as LayerDrawable).apply {
            start()
        }
    }

    private fun loadImage(url: String, currentId: Long, animation: AnimatorSet) {
        Thread {
            val request = Request.Builder()
                .url(url)
                .build()

            OkHttpClient().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    AlternativaLogger.warn(NewsViewHolder::class, "Cannot load news image $url, message = ${e.message}", e)
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = response.body!!
                    val bitmap = body.use { BitmapFactory.decodeStream(it.byteStream()) }
                    // decodeStream returns null for data it cannot decode; in that case nothing is
                    // cached and the loader keeps running.
                    if (bitmap != null) {
                        imageCache[url] = bitmap
                        uiHandler.post(HandlerTask {
                            // Skip if the holder was rebound to another item meanwhile
                            if (currentId == id) {
                                animation.cancel()
                                doSetImage(bitmap)
                            }
                        })
                    } else {
                        AlternativaLogger.warn(NewsViewHolder::class, "Cannot decode news image $url")
                    }
                }
            })
        }.start()
    }

    private fun doSetImage(bitmap: Bitmap) {
        image.setImageBitmap(bitmap)
        // Set here so the scale type applies whether the bitmap came from the cache or from the
        // network.
        image.scaleType = ImageView.ScaleType.FIT_CENTER
    }
}
