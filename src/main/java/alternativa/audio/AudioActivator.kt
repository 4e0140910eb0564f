/*
 * Builds one AudioService from the Context and the "audio" PlatformHandler that ServiceDelegate
 * supplies. It registers that service under "lobby", then registers a UiSoundResources built on
 * the app's files directory and that same service.
 */
package alternativa.audio

import alternativa.ServiceDelegate
import alternativa.audio.service.AudioService
import alternativa.audio.service.UiSoundResources
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi

import android.content.Context

class AudioActivator {
    private val context: Context by ServiceDelegate(Context::class, null)
    private val audioHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "audio")

    fun start(osgiInstance: OSGi) {
        val audioService = AudioService(context, audioHandler)
        osgiInstance.registerService(AudioService::class, audioService, "lobby")
        osgiInstance.registerService(UiSoundResources::class, UiSoundResources(context.filesDir, audioService, context), null)
    }
}
