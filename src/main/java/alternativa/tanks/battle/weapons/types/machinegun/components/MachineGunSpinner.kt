/*
 * Simulates the machine gun barrel spin as a value from 0 to 1 and slows turret turning as that
 * value rises. Start and stop fire messages flip the spin direction, and a fixed-step tick then
 * moves the value by elapsed time. The tick runs only between the weapon enabled and weapon
 * disabled messages. Leaving the active tank state or disabling the weapon resets the spin to
 * zero.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.machinegun.models.MachineGunSpinnerConfigChangedMessage
import alternativa.tanks.battle.weapons.types.machinegun.models.Spin
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC
import kotlin.math.max
import kotlin.math.min

/**
 * Reflects machine gun spin state on tank model.
 */
class MachineGunSpinner : EntityComponent(), TickFunction {
    override val tickGroup = TickGroup.FIXED_TIME_STEP

    /**
     * Resolved from the entity in init, so init must run before the first tick.
     */
    lateinit var turret: Turret
    var fireStarted = false
    /**
     * Physics time of the last start or stop, used to credit only the part of a tick after that
     * event.
     */
    var lastStartStopTime = 0
    /**
     * Spin fraction gained per millisecond; a 1000 ms spin-up time gives 0.001.
     */
    var spinUpSpeed = 0f
    var spinDownSpeed = 0f
    var spinState = 0f
    var weaponTurnDecelerationCoeff = 0f

    /**
     * Rates are reciprocals of the configured times, so the spin goes from 0 to 1 in spinUpTime
     * and from 1 to 0 in spinDownTime; the spin starts from the configured state.
     */
    fun init(machineGunCC: MachineGunCC) {
        turret = entity.getComponent()
        spinUpSpeed = 1f / machineGunCC.spinUpTime
        spinDownSpeed = 1f / machineGunCC.spinDownTime
        weaponTurnDecelerationCoeff = machineGunCC.weaponTurnDecelerationCoeff
        spinState = machineGunCC.state
    }

    override fun initComponent() {
        entity.on<WeaponEnabledMessage> {
            world.addTickFunction(this@MachineGunSpinner)
        }
        entity.on<WeaponDisabledMessage> {
            spinState = 0f
            fireStarted = false
            world.removeTickFunction(this@MachineGunSpinner)
        }
        entity.on<ClientTankStateMessage> {
            if (it.state != ClientTankState.ACTIVE) {
                spinState = 0f
                fireStarted = false
            }
        }
        entity.on<StartFireMessage> {
            fireStarted = true
            lastStartStopTime = world.physicsTime
        }
        entity.on<StopFireMessage> {
            fireStarted = false
            lastStartStopTime = world.physicsTime
        }
        entity.on<MachineGunSpinnerConfigChangedMessage> {
            reconfigureSpinner(it)
        }
        // Forces full spin at once, regardless of the fire state.
        entity.on<Spin> {
            spinState = 1f
        }
    }

    private fun reconfigureSpinner(message: MachineGunSpinnerConfigChangedMessage) {
        spinUpSpeed = 1f / message.spinUpTime
        spinDownSpeed = 1f / message.spinDownTime
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // The step is capped at the time since the last start or stop, so a start 5 ms before a 20
        // ms tick adds only 5 ms of spin-up.
        val diff = min(world.physicsTime - lastStartStopTime, deltaMillis)
        // With spinUpSpeed 0.001 and a 20 ms step, spin rises by 0.02, clamped to [0, 1].
        spinState = if (fireStarted) min(spinState + diff * spinUpSpeed, 1f) else max(spinState - diff * spinDownSpeed, 0f)
        // The faster the barrel spins, the slower the turret turns
        val speedCoeff = 1 - (1 - weaponTurnDecelerationCoeff) * spinState
        turret.primarySpeedProfile.setClientCoefficient(speedCoeff)
    }
}
