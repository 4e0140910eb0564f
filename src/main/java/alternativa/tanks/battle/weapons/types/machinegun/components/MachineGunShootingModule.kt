/*
 * Fires the machine gun on a fixed time step once the spinner is fully spun up, at most one shot
 * per reload interval. StartFireMessage and StopFireMessage add and remove the tick function, and
 * a start request is denied while spinState is above zero. Each shot sends ShotMessage, then
 * either a dummy shot when the turret is underground or a state correction followed by a real
 * shot.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.physics.Body
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.stream.messages.IsStartFireAllowedMessage
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics

class MachineGunShootingModule : EntityComponent(), TickFunction {
    private lateinit var body: Body
    private lateinit var reloadTimeMs: DiscreteShotCharacteristics
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var spinner: MachineGunSpinner
    /**
     * Earliest tick time for the next shot; starting at 0 lets the first fully spun tick fire at
     * once.
     */
    private var reloadTimeEnd = 0

    fun init(reloadTimeMs: DiscreteShotCharacteristics) {
        this.reloadTimeMs = reloadTimeMs
    }

    override fun initComponent() {
        this.body = entity.getComponent(TankPhysicsComponent::class).body
        this.gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        spinner = entity.getComponent(MachineGunSpinner::class)
        entity.on(
                StartFireMessage::class, 0, false
        ) {
            world.addTickFunction(this)
        }
        entity.on(
                StopFireMessage::class, 0, false
        ) {
            world.removeTickFunction(this)
        }
        entity.on(
                IsStartFireAllowedMessage::class, 0, false
        ) {
            it.denyIf(spinner.spinState > 0.0)
        }
    }

    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    override fun tick(time: Int, deltaMillis: Int) {
        // No shot until spinState reaches 1.0 and the reload has elapsed; a shot at time 1000 with
        // a 100 ms reload blocks ticks until time 1100.
        if (spinner.spinState < 1.0 || time < reloadTimeEnd) return
        reloadTimeEnd = time + reloadTimeMs.reloadTimeMs
        val params = gunParamsCalculator.getBarrelParams()
        entity.send(ShotMessage.get(0))
        if (BattleUtils.isTurretUnderGround(body, params)) {
            entity.send(DummyShotMessage.get(0))
        } else {
            // The full state correction is sent before RealShotMessage, so listeners receive it
            // first.
            entity.send(FullStateCorrectionMessage)
            entity.send(RealShotMessage(0))
        }
    }
}
