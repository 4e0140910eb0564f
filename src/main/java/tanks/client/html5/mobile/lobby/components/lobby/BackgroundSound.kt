/*
 * Plays one looping background track through the "lobby" audio service and follows the game's
 * sound settings. On construction it subscribes to ChangeGameSettings through the redux gateway
 * and applies the current settings at once. start and stop are guarded by inPlayMode, and their
 * audio work is posted to the audio service's handler.
 */
package tanks.client.html5.mobile.lobby.components.lobby

import alternativa.ServiceDelegate
import alternativa.audio.service.AudioService
import alternativa.audio.service.UiSoundResources
import alternativa.handler.HandlerTask
import androidx.annotation.RawRes
import com.minofen.redux.model.ReduxToModelGateway
import kotlin.reflect.KClass
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.settings.ChangeGameSettings

class BackgroundSound(@RawRes val soundResource: Int, val loopEndInMs: Int = 0) {

    @Transient
    var inPlayMode = false

    var lobbySoundVolume = 0f

    @Suppress("UNCHECKED_CAST")
    private val gateway by ServiceDelegate(ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>, null)

    private val audioService by ServiceDelegate(AudioService::class, "lobby")
    private val soundResources by ServiceDelegate(UiSoundResources::class, null)

    private val backgroundMusic by lazy { soundResources.getOrCreate(soundResource) }

    init {
        gateway.addConfigurator {
            gateway.subscribe(ChangeGameSettings::class) { state ->
                updateSettings(lobbySoundVolume = state.lobbySoundVolume, active = state.sound)
            }
        }
        updateSettings()
    }

    /**
     * A null argument falls back to the store's game settings; for example, updateSettings(0.3f)
     * sets volume 0.3 and takes the active flag from isSound.
     */
    fun updateSettings(lobbySoundVolume: Float? = null, active: Boolean? = null) {
        val gameSettings = gateway.store.state.settings.gameSettings
        this.lobbySoundVolume = lobbySoundVolume ?: gameSettings.soundVolume

        audioService.setActive(active ?: gameSettings.isSound)
        // This reads the parameter, not the property, but both hold the same resolved volume.
        audioService.setVolume(lobbySoundVolume ?: gameSettings.soundVolume, transitionTime = 500)
    }

    fun start() {
        if (inPlayMode) return

        updateSettings()

        // Set before posting, so a second start before the task runs returns early.
        inPlayMode = true
        audioService.handler.post(HandlerTask {
            // lobbySoundVolume is read when the task runs, so a settings change between post and
            // run is used.
            backgroundMusic.volume = lobbySoundVolume
            backgroundMusic.play(isLooping = true, loopEndInMs = loopEndInMs, volumeFadeInTimeInMs = 2500)
        })
    }

    fun stop(release: Boolean = true) {
        if (!inPlayMode) return

        inPlayMode = false
        audioService.handler.post(HandlerTask {
            audioService.setVolume(0f, transitionTime = 500)
            audioService.setActive(false)
        })
        // With release false, only the service is silenced and the resource stays loaded.
        if (release) {
            soundResources.release(soundResource)
        }
    }
}
