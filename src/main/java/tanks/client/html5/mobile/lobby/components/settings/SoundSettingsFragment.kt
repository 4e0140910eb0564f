/*
 * A sound settings screen bound to a redux store. The constructor's selector copies the sound flag
 * and volume from game settings into State. The mute switch dispatches ChangeGameSettings right
 * away. The volume bar maps 0–100 onto 0.0–1.0: it changes the audio service live while dragging,
 * but writes to the store only when the drag ends. onChange then turns sound on or off when the
 * stored flag flips.
 */
package tanks.client.html5.mobile.lobby.components.settings

import alternativa.ServiceDelegate
import alternativa.audio.service.AudioService
import alternativa.audio.service.UiSoundResources
import alternativa.audio.sound.Sound

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import com.minofen.redux.RState

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.settings.ChangeGameSettings

class SoundSettingsFragment : AbstractSettingsFragment<SoundSettingsFragment.State>(
    { store, _ ->
        State(
            sound = store.state.settings.gameSettings.isSound,
            lobbySoundVolume = store.state.settings.gameSettings.soundVolume
        )
    }
) {

    private val audioService: AudioService by ServiceDelegate("lobby")
    // Lazy, so the sound is fetched on first playback, after the soundResources delegate below
    // exists.
    private val backgroundMusic: Sound by lazy {
        soundResources.getOrCreate(R.raw.lobby_sound)
    }
    private val soundResources: UiSoundResources by ServiceDelegate()

    data class State(
            val sound: Boolean,
            val lobbySoundVolume: Float
    ) : RState

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view : View = inflater.inflate(R.layout.settings_sounds, container, false)
        initSwitch(view.findViewById(R.id.switch_mute_sound), state.sound ) { _, isChecked ->
            store.dispatch(
                ChangeGameSettings(
                    sound = isChecked
                )
            )
        }
        val volumeBar = view.findViewById<SeekBar>(R.id.seekbar_lobby_master_volume)
        // A stored volume of 0.35 shows as 35; toInt truncates any fraction.
        volumeBar.progress = (state.lobbySoundVolume * 100).toInt()
        volumeBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Skips programmatic changes, such as the initial progress set above, so only
                // drags reach the audio service.
                if(!fromUser) return
                audioService.setVolume(progress.toFloat() / 100F)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // Dispatches once per drag instead of once per step; progress 60 is stored as 0.6.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    store.dispatch(ChangeGameSettings(
                        lobbySoundVolume = it.progress.toFloat() / 100F
                    ))
                }
            }

        })
        return view
    }

    // Acts only on a flip of the sound flag; the first emission, with a null oldState, starts or
    // stops nothing.
    override fun onChange(state: SoundSettingsFragment.State, oldState: SoundSettingsFragment.State?) {
        if (state.sound && oldState != null && !oldState.sound) {
            configureAudioService()
            playLobbyMusic()
        }

        if (!state.sound && oldState != null && oldState.sound) {
            releaseAudioService()
        }
    }

    private fun configureAudioService() {
        audioService.setActive(state.sound)
        audioService.setVolume(state.lobbySoundVolume, 500)
    }

    private fun playLobbyMusic() {
        // Applies the stored volume to the music before looping playback starts.
        backgroundMusic.volume = state.lobbySoundVolume
        backgroundMusic.play(isLooping = true)
    }


    private fun releaseAudioService() {
        audioService.setVolume(0.0f, 500)
        audioService.setActive(false)
    }
}
