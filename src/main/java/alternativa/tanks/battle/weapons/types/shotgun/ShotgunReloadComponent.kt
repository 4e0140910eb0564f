/*
 * Tracks shotgun shells and reload timing for one tank entity, and answers IsShotAllowedMessage by
 * comparing the shot time with endReloadTime. Each ShotMessage spends a shell and starts either a
 * per-shell reload or, once the magazine empties, a magazine reload. That reload refills the count
 * at once but blocks firing until it ends. Other messages move the deadline: reload-time changes
 * shift it, stuns extend it, unbuffing clears it, and a server shot count cancels a magazine
 * reload. init() must run before initComponent(), which reads sfx and shotgunShotCC.
 */
package alternativa.tanks.battle.weapons.types.shotgun

import alternativa.audio.sound.Sound
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.battle.weapons.types.shotgun.models.SetRemainingShots
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot.ShotgunShotCC
import kotlin.math.max
import kotlin.math.min

class ShotgunReloadComponent : EntityComponent(), WeaponStatus {

    var shellReloadTimeMs: Int = 0
    lateinit var shotgunShotCC: ShotgunShotCC
    lateinit var sfx: ShotgunSFXCC
    /**
     * Time in ms before which shots are denied; onShot sets it from physicsTime.
     */
    var endReloadTime: Int = 0
    /**
     * Magazine reload length in seconds, derived in init() from the millisecond value.
     */
    var magazineReloadTimeSec: Float = 0f
    var lastShotTime: Int = 0
    var remainingShots: Int = 0
    var isMagazineReloading: Boolean = false
    /**
     * Holds whichever of the two sounds started last, so stop, pause and resume act on the one
     * playing.
     */
    lateinit var reloadSound: Sound
    lateinit var shellReloadSound: Sound
    lateinit var magazineReloadSound: Sound
    var buffedMode: Boolean = false
    var stunned: Boolean = false
    var stunStatus: Float = 0f
    /**
     * Value in 0..1. While stunned it is frozen. During a magazine reload it is 1 minus the
     * remaining fraction: a 3000 ms reload with 1000 ms left gives 1 − 1.0/3.0 ≈ 0.67. Otherwise
     * it is shots left over magazine size.
     */
    override val weaponStatus: Float
        get() = when {
            stunned -> stunStatus
            isMagazineReloading -> min(
                (1f - (endReloadTime - world.gameTime) * SECONDS_IN_MS / magazineReloadTimeSec), 1f
            )
            else -> remainingShots.toFloat() / shotgunShotCC.magazineSize.toFloat()
        }

    fun init(
        shotgunShotCC: ShotgunShotCC,
        sfx: ShotgunSFXCC,
        shellReloadTimeMs: Int
    ) {
        this.shotgunShotCC = shotgunShotCC
        this.sfx = sfx
        this.shellReloadTimeMs = shellReloadTimeMs
        // magazineReloadTime is in ms, so 3000 becomes 3.0 s.
        this.magazineReloadTimeSec = shotgunShotCC.magazineReloadTime * SECONDS_IN_MS
    }

    override fun initComponent() {
        shellReloadSound = world.audio.createSound(sfx.reloadSound.audioData)
        magazineReloadSound = world.audio.createSound(sfx.magazineReloadSound.audioData)
        reloadSound = shellReloadSound

        // Entering battle fills the magazine and makes the gun ready at once.
        entity.on(AddToBattleMessage::class) {
            remainingShots = shotgunShotCC.magazineSize
            endReloadTime = world.physicsTime
        }
        entity.on(ClientTankStateMessage::class) {
            // Leaving ACTIVE drops the magazine-reload flag and its sound but keeps endReloadTime.
            if (it.state != ClientTankState.ACTIVE) {
                isMagazineReloading = false
                reloadSound.stop()
            }
        }
        entity.on(ShotMessage::class) { onShot() }
        entity.on(SetRemainingShots::class) {
            // The server count is clamped to the magazine size. A magazine reload still running
            // becomes a shell reload counted from the last shot.
            remainingShots = min(it.shots, shotgunShotCC.magazineSize)
            if (isMagazineReloading) {
                if (world.physicsTime < endReloadTime) {
                    endReloadTime = lastShotTime + shellReloadTimeMs
                }
                isMagazineReloading = false
            }
        }
        entity.on(IsShotAllowedMessage::class) {
            it.denyIf(it.time < endReloadTime)
        }
        entity.on(WeaponReloadTimeChanged::class) {
            // Shifts the pending deadline by the difference: going from 1000 ms to 800 ms brings
            // it 200 ms earlier.
            endReloadTime += it.actualReloadTimeMs - shellReloadTimeMs
            shellReloadTimeMs = it.actualReloadTimeMs
        }
        entity.on(WeaponBuffedMessage::class) {
            buffedMode = it.buffed
            // Turning the buff off ends any pending reload at once.
            if (buffedMode) {
                reloadSound.stop()
            } else {
                endReloadTime = world.gameTime
            }
        }
        entity.on(EnableStunEffect::class) {
            // Snapshot the value before setting stunned, since weaponStatus reads stunStatus from
            // then on.
            stunStatus = weaponStatus
            stunned = true
            reloadSound.pause()
        }
        entity.on(DisableStunEffect::class) {
            // Pushing the deadline back by the stun duration keeps the reload frozen for the stun.
            endReloadTime += it.stunDurationMs
            reloadSound.resume()
            stunned = false
        }
    }

    private fun onShot() {
        if (!buffedMode) {
            // Buffed shots cost no shell, so they reach the magazine reload only if remainingShots
            // is already zero.
            remainingShots = max(remainingShots - 1, 0)
        }
        if (remainingShots > 0) {
            endReloadTime = world.physicsTime + shellReloadTimeMs
            if (!buffedMode) {
                reloadSound = shellReloadSound
                // The start argument is the reload time minus the clip length plus 500 ms. Buffed
                // shots play no shell sound.
                reloadSound.play(shellReloadTimeMs - reloadSound.durationInMs + 500)
            }
            isMagazineReloading = false
        } else {
            // Empty magazine: a 4-shell magazine is refilled to 4 right after its last shell, but
            // firing stays blocked for the full magazine reload.
            remainingShots = shotgunShotCC.magazineSize
            endReloadTime = world.physicsTime + shotgunShotCC.magazineReloadTime
            reloadSound = magazineReloadSound
            reloadSound.play(shotgunShotCC.magazineReloadTime - reloadSound.durationInMs + 1000)
            isMagazineReloading = true
        }
        // Stored for SetRemainingShots, which rebuilds a shell reload from it.
        lastShotTime = world.physicsTime
    }

    companion object {
        const val SHELL_RELOAD_SOUND_DELAY = 500
        const val MAGAZINE_RELOAD_SOUND_DELAY = 1000
        const val SECONDS_IN_MS = 0.001f
    }
}
