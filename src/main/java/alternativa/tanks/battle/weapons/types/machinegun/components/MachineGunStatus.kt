/*
 * Computes the weapon status bar for the machine gun from fire start and stop times. While the gun
 * fires, the status holds at 1 through spin-up and then falls over the temperature hitting time.
 * After a stop it climbs back toward 1. The climb takes less time when the barrel had not fully
 * spun up. A buff pins the status at 1.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.machinegun.models.MachineGunSpinnerConfigChangedMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.utils.timer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC
import kotlin.math.min

class MachineGunStatus : EntityComponent(), WeaponStatus {

    override val weaponStatus: Float
        get() {
            if (buffed) return 1f
            // startStoppingTime starts at 1 and startTime at 0, so before any fire the recovering
            // branch is taken and the result caps at 1.
            return if (startStoppingTime > startTime) {
                // Linear recovery from the status at stop; with statusOnStop 0.5, spinDownTime
                // 2000, full spin and 500 ms elapsed this gives 0.5 + 0.5 * 500 / 2000 = 0.625.
                min(statusOnStop + (1 - statusOnStop) * (timer - startStoppingTime) / (spinDownTime * spinStateOnStop), 1f)
            } else {
                // With spinUpTime 1000 and temperatureHittingTime 4000, status is 1 up to 1000 ms
                // after start and (5000 - 3000) / 4000 = 0.5 at 3000 ms.
                min((startTime + spinUpTime + params.temperatureHittingTime - timer).toFloat() / params.temperatureHittingTime, 1f)
            }
        }

    private lateinit var params: MachineGunCC
    var spinUpTime = 0
    var spinDownTime = 0
    private var startTime = 0
    private var statusOnStop = 0f
    private var startStoppingTime = 1
    private var spinStateOnStop = 1f
    private var buffed: Boolean = false

    fun init(params: MachineGunCC) {
        this.params = params
        this.spinUpTime = params.spinUpTime
        this.spinDownTime = params.spinDownTime
    }

    override fun initComponent() {
        entity.on<StartFireMessage> {
            startTime = world.physicsTime
        }
        entity.on<StopFireMessage> {
            // Read before startStoppingTime changes, so it still uses the firing branch.
            statusOnStop = weaponStatus
            startStoppingTime = world.physicsTime
            // Fraction of spin-up reached at the stop; it scales the recovery time.
            spinStateOnStop = min((startStoppingTime - startTime).toFloat() / spinUpTime, 1f)
        }
        entity.on<MachineGunSpinnerConfigChangedMessage> {
            spinUpTime = it.spinUpTime
            spinDownTime = it.spinDownTime
        }
        entity.on<WeaponBuffedMessage> {
            // When a buff ends during firing, startTime is moved back by spinUpTime, so the status
            // starts falling from 1 immediately.
            if (buffed != it.buffed && !it.buffed && startStoppingTime <= startTime) {
                startTime = timer - spinUpTime
            }
            buffed = it.buffed
        }
    }
}
