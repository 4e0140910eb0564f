/*
 * Plays the machine gun's sounds through a small state machine: a spin-up sound, a shot sound
 * picked at random on each shot, and then either an end sound or a fail sound. Hit and ricochet
 * sounds are also picked at random and played at a given point. Shot and hit sounds are created
 * once, in pools of five at fixed volumes. End and fail sounds run through one shared mobile
 * effect tied to the turret, which stopSound and stopSounds kill. currentState stops repeated
 * calls from restarting the begin, end or fail sound.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects

import alternativa.audio.service.AudioService
import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.World
import alternativa.tanks.sfx.MobileSound3DEffect
import kotlin.random.Random

class MachineGunSoundEffects(
    private val world: World,
    private val turret: Object3D,
    private val sfx: MachineGunSFXData,
    private var barrelAccelTime: Int,
    private val audioService: AudioService,
) {
    /**
     * Recorded by playBeginSound and 0 until its first call.
     */
    private var barrelTime = 0
    private var currentState = MachineGunSoundType.INACTIVE_STATE
    /**
     * A single effect object reused for every end or fail sound; each createSoundEffect activates
     * it with a fresh Sound3D.
     */
    private var currentSoundEffect = MobileSound3DEffect { turret.getPosition(it) }

    private val shootSounds: Array<Sound3D> = arrayOf(
        createShotSound3D(sfx.shootSound1),
        createShotSound3D(sfx.shootSound2),
        createShotSound3D(sfx.shootSound3),
        createShotSound3D(sfx.shootSound4),
        createShotSound3D(sfx.shootSound5),
    )

    private val staticHitSounds: Array<Sound3D> = arrayOf(
        createHitSound3D(sfx.staticHitSound1),
        createHitSound3D(sfx.staticHitSound2),
        createHitSound3D(sfx.staticHitSound3),
        createHitSound3D(sfx.staticHitSound4),
        createHitSound3D(sfx.staticHitSound5),
    )
    private val tankHitSounds: Array<Sound3D> = arrayOf(
        createHitSound3D(sfx.tankHitSound1),
        createHitSound3D(sfx.tankHitSound2),
        createHitSound3D(sfx.tankHitSound3),
        createHitSound3D(sfx.tankHitSound4),
        createHitSound3D(sfx.tankHitSound5),
    )

    private val ricochetSounds: Array<Sound3D> = arrayOf(
        createHitSound3D(sfx.ricochetSound1),
        createHitSound3D(sfx.ricochetSound2),
        createHitSound3D(sfx.ricochetSound3),
        createHitSound3D(sfx.ricochetSound4),
        createHitSound3D(sfx.ricochetSound5),
    )


    /**
     * The start sound plays only when entering BEGIN_STATE, but barrelTime is refreshed on every
     * call.
     */
    fun playBeginSound(barrelTime: Int) {
        if (currentState !== MachineGunSoundType.BEGIN_STATE) {
            currentState = MachineGunSoundType.BEGIN_STATE
            val stopSound = audioService.createSound3D(sfx.chainStartSound, START_VOLUME)
            stopSound.setPosition(turret.position)
            stopSound.play()
        }
        this.barrelTime = barrelTime
    }

    /**
     * Has no state guard, so every call plays one of the five pooled sounds. Switching to
     * SHOOT_STATE lets a later begin, end or fail call play again.
     */
    fun playShootSound() {
        currentState = MachineGunSoundType.SHOOT_STATE
        val shootSound = shootSounds[Random.nextInt(shootSounds.size)]
        shootSound.setPosition(turret.position)
        shootSound.play()
    }

    fun playEndSound() {
        if (currentState !== MachineGunSoundType.END_STATE) {
            currentState = MachineGunSoundType.END_STATE
            createSoundEffect(sfx.shootEndSound, END_SOUND_START_TIME, false, END_VOLUME)
        }
    }

    fun playEndFailSound() {
        if (currentState !== MachineGunSoundType.END_FAIL_STATE) {
            currentState = MachineGunSoundType.END_FAIL_STATE
            // Skips ahead by the spin-up time not yet used, plus 27 ms. For example,
            // barrelAccelTime 1000 and barrelTime 400 start the fail sound at 627 ms.
            createSoundEffect(sfx.longFailSound, barrelAccelTime - barrelTime + END_FAIL_SOUND_START_TIME)
        }
    }

    /**
     * Resets the state to INACTIVE, unlike stopSounds, so the next begin, end or fail call plays
     * again.
     */
    fun stopSound() {
        if (currentState !== MachineGunSoundType.INACTIVE_STATE) {
            currentState = MachineGunSoundType.INACTIVE_STATE
            stopCurrentSound()
        }
    }

    /**
     * With the defaults, the sound plays once at full volume; the fail sound uses these defaults.
     */
    private fun createSoundEffect(audioData: AudioData, startTime: Int, loop: Boolean = false, volume: Float = 1f) {
        val audio = audioService.createSound3D(audioData)
        currentSoundEffect.activate(audio, world)
        audio.volume = volume
        audio.play(startOffsetInMs = startTime, isLooping = loop)
    }

    fun playStaticHitSound(position: Vector3) {
        val sound = staticHitSounds[Random.nextInt(staticHitSounds.size)]
        // Stopping first makes a pooled sound that is still playing restart at the new position.
        sound.stop()
        sound.setPosition(position)
        sound.play()
    }

    fun playTankHitSound(position: Vector3) {
        val sound = tankHitSounds[Random.nextInt(tankHitSounds.size)]
        sound.stop()
        sound.setPosition(position)
        sound.play()
    }

    fun playRicochetSound(position: Vector3) {
        val sound = ricochetSounds[Random.nextInt(ricochetSounds.size)]
        sound.stop()
        sound.setPosition(position)
        sound.play()
    }

    /**
     * Kills the effect but leaves currentState as it is, so a repeated call for the same state
     * stays silent.
     */
    fun stopSounds() {
        stopCurrentSound()
    }

    private fun createShotSound3D(sound: AudioData): Sound3D = audioService.createSound3D(sound, SHOT_VOLUME)

    private fun createHitSound3D(sound: AudioData): Sound3D = audioService.createSound3D(sound, HIT_VOLUME)

    /**
     * Stops playing sound.
     */
    private fun stopCurrentSound() {
        currentSoundEffect.kill()
    }

    enum class MachineGunSoundType {
        INACTIVE_STATE,
        BEGIN_STATE,
        SHOOT_STATE,
        END_STATE,
        END_FAIL_STATE
    }

    /**
     * Updates the barrel acceleration time.
     *
     * @param spinUpTime the barrel acceleration time
     */
    fun updateBarrelAccelTime(spinUpTime: Int) {
        this.barrelAccelTime = spinUpTime
    }

    companion object {
        private const val START_VOLUME: Float = 1.1f
        private const val SHOT_VOLUME: Float = 0.55f
        private const val END_VOLUME: Float = 0.5f
        private const val HIT_VOLUME: Float = 0.3f
        /**
         * Both values are start offsets in milliseconds, passed as startOffsetInMs.
         */
        private const val END_FAIL_SOUND_START_TIME = 27
        private const val END_SOUND_START_TIME = 100
    }
}
