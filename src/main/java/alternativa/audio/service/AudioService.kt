/*
 * Builds the audio stack around one master VolumeController shared by the sound player and the
 * engine, so the ramps the engine's ticks drive act on the same controller the player was given.
 * The player is either a real player or a stub, depending on the device check. Created sounds
 * receive the engine and the player, and every 3D sound shares one Panner, so one listener
 * location affects all of them. Activation and volume changes are posted to the handler and take
 * effect there after the given delay.
 */
package alternativa.audio.service

import alternativa.audio.SoundInfo
import alternativa.audio.android.AndroidSoundPlayer
import alternativa.audio.android.AndroidSoundPlayerImpl
import alternativa.audio.android.AndroidSoundPlayerStub
import alternativa.audio.engine.AudioEngineImpl
import alternativa.audio.sound.Sound
import alternativa.audio.sound.Sound3D
import alternativa.audio.sound.Sound3DImpl
import alternativa.audio.sound.SoundImpl
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.resources.audio.AudioData

import android.content.Context
import android.os.Build

/**
 * This class is used to control audio. It provides volume control and enabling/disabling of audio.
 */
class AudioService(context: Context,
                   var handler: PlatformHandler) {

    private val masterVolume = VolumeController(1f)
    private val androidSoundPlayer: AndroidSoundPlayer
    private val audioEngine: AudioEngineImpl

    /**
     * With a reference distance of 500 and a maximum of 10000, a sound 5250 away gets volume 1 -
     * 4750/9500 = 0.5. At 500 or closer it is 1, and from 10000 on it is 0.
     */
    private var panner = Panner(500f, 10_000f)

    /**
     * This method creates AudioService.
     */
    init {
        androidSoundPlayer = if (isDeviceSupportedAudio()) AndroidSoundPlayerImpl(
                context,
                masterVolume
        )
                                else AndroidSoundPlayerStub()
        audioEngine = AudioEngineImpl(
                handler,
                masterVolume,
                androidSoundPlayer
        )
    }

    /**
     * A device is unsupported only when the SDK level is API 27 and its device name is listed; a
     * listed device on another level is supported.
     */
    private fun isDeviceSupportedAudio() =
            Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1 || !unsupportedDevices.contains(Build.DEVICE)

    /**
     * Enables or disables audio.
     */
    fun setActive(isActive: Boolean, delayInMs: Int = 0) {
        // On the handler, the player is switched before the engine is started or stopped, even
        // when the delay is zero.
        handler.postDelayed(HandlerTask {
            androidSoundPlayer.setOn(isActive)
            if (isActive) {
                audioEngine.start()
            } else {
                audioEngine.stop()
            }
        }, delayInMs.toLong())
    }

    /**
     * Creates basic [Sound].
     */
    fun createSound(audioData: AudioData, volume: Float = 1f, priority: SoundInfo.Priority = SoundInfo.Priority.LOW): Sound {
        return SoundImpl(
                priority,
                audioData,
                audioEngine,
                androidSoundPlayer,
                volume
        )
    }

    /**
     * Creates spatial [Sound3D].
     */
    fun createSound3D(audioData: AudioData, volume: Float = 1f, priority: SoundInfo.Priority = SoundInfo.Priority.LOW): Sound3D {
        return Sound3DImpl(
                priority,
                audioData,
                audioEngine,
                androidSoundPlayer,
                panner,
                volume
        )
    }

    /**
     * Sets master volume.
     * transitionTime specifies the time in milliseconds during which volume will be linearly changed to target volume.
     */
    fun setVolume(volume: Float, transitionTime: Int = 100, delayInMs: Int = 0) {
        handler.postDelayed(HandlerTask {
            masterVolume.changeLinearTo(volume, transitionTime)
        }, delayInMs.toLong())
    }

    /**
     * Sets listener location and orientation for 3D audio.
     */
    fun setListenerLocation(x: Float, y: Float, z: Float, orientationX: Float, orientationY: Float, orientationZ: Float) {
        // Unlike volume and activation changes, this is applied at once rather than posted.
        panner.setListenerLocation(x, y, z, orientationX, orientationY, orientationZ)
    }

    /**
     * Disables audio.
     */
    fun shutdown() {
        // This is still posted, so audio stops only after shutdown returns.
        setActive(false)
    }

    private companion object {
        // Devices on which audio output is not used when running API 27.
        val unsupportedDevices = setOf("ND1", "M1", "E2M", "CPH1809", "CPH1803", "rosy",
                "OnePlus5T",
                "whyred",
                "NB1",
                "ASUS_X00T_6", "ASUS_X00T_2", "ASUS_X01A_1", "ASUS_X01BD_1",
                "B2N_sprout",
        )
    }
}
