/*
 * Keeps the weapon's reload deadline, in physics-time milliseconds, and rejects shot requests made
 * before it. A shot sets the deadline from the current reload time, and spawn clears it. Later
 * messages move the deadline: immediate reload, a changed reload time, a partial speed-up, losing
 * a buff and a stun. All state lives in reloadTimeEnd, which only the message handlers write.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.weapons.messages.ImmediateReloadMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.SpeedUpReload
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics

class ReloadTimeComponent : EntityComponent() {

    /**
     * Zero means no pending reload, because any request time of zero or more passes the check.
     */
    var reloadTimeEnd = 0
        private set
    lateinit var reloadTime: DiscreteShotCharacteristics

    fun init(reloadTimeMs: DiscreteShotCharacteristics) {
        this.reloadTime = reloadTimeMs
    }

    override fun initComponent() {
        entity.on(SpawnMessage::class, 0, false) { reloadTimeEnd = 0 }
        entity.on(ShotMessage::class, 0, false) {
            // Example: a 2000 ms reload fired at physics time 10000 gives an end of 12000.
            reloadTimeEnd = world.physicsTime + reloadTime.reloadTimeMs
        }
        entity.on(IsShotAllowedMessage::class, 0, false) {
            // Firing is allowed again exactly at reloadTimeEnd, because the comparison is strict.
            it.denyIf(it.time < reloadTimeEnd)
        }
        entity.on(ImmediateReloadMessage::class, 0, false) {
            reloadTimeEnd = world.physicsTime
        }
        entity.on(WeaponReloadTimeChanged::class, 0, false) {
            // Only the difference is applied, so progress already made is kept; going from 2000 to
            // 1500 moves the end 500 ms earlier.
            reloadTimeEnd += it.actualReloadTimeMs - it.previousReloadTimeMs
        }
        entity.on(SpeedUpReload::class, 0, false) {
            // With a 2000 ms reload, a fraction of 0.25 pulls the end 500 ms closer.
            reloadTimeEnd -= (it.fraction * reloadTime.reloadTimeMs).toInt()
        }
        entity.on(WeaponBuffedMessage::class, 0, false) {
            if (!it.buffed) {
                reloadTimeEnd = 0
            }
        }
        entity.on(DisableStunEffect::class, 0, false) {
            // The stun duration is added to whatever remains of the reload.
            reloadTimeEnd += it.stunDurationMs
        }
    }

}
