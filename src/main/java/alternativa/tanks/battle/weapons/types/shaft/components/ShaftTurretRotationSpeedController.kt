/*
 * Slows the Shaft turret's rotation the longer the player aims. Aiming messages flip a private
 * enabled flag. Turning it on records the physics time, registers the fixed-step tick and gives
 * the turret a dedicated speed profile. Turning it off unregisters the tick and restores the
 * turret's primary profile. Each tick turns elapsed aiming time into an energy fraction, then
 * scales the aiming profile by the primary profile's multiplier times a piecewise factor from the
 * shaft settings.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.SimpleValueSmoother
import alternativa.tanks.battle.objects.tank.SpeedProfile
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC

class ShaftTurretRotationSpeedController : EntityComponent(), TickFunction {
    lateinit var turret: Turret
    lateinit var shaftCC: ShaftCC
    lateinit var speedProfile: SpeedProfile

    var aimingStartTime = 0

    override val tickGroup = TickGroup.FIXED_TIME_STEP

    fun init(shaftCC: ShaftCC) {
        this.shaftCC = shaftCC;
        // init must run before aiming starts, since start and tick both read shaftCC and
        // speedProfile.
        speedProfile = SpeedProfile(shaftCC.horizontalTargetingSpeed, shaftCC.targetingAcceleration, SimpleValueSmoother(0.3f, 10.0f))
    }

    override fun initComponent() {
        turret = entity.getComponent(Turret::class)
        // Only StartAimingMessage enables the controller; stopping, weapon disable and stun all
        // disable it.
        entity.on(StartAimingMessage::class, 0, false, { _ -> enabled = true })
        entity.on(StopAimingMessage::class, 0, false, { _ -> enabled = false })
        entity.on(WeaponDisabledMessage::class, 0, false, { _ -> enabled = false })
        entity.on(EnableStunEffect::class, 0, false, { _ -> enabled = false })
    }

    /**
     * The delegate's block calls start or stop depending on the new value.
     */
    private var enabled by changeNotifier(false) {
        if (it) start() else stop()
    }

    private fun start() {
        aimingStartTime = world.physicsTime
        world.addTickFunction(this)
        // The profile is reset before the turret gets it, so each aiming session starts from the
        // profile's reset state.
        speedProfile.reset()
        turret.setSpeedProfile(speedProfile)
    }

    private fun stop() {
        world.removeTickFunction(this)
        turret.setPrimarySpeedProfile()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val aimingTime = time - aimingStartTime
        // Transition time is added to elapsed time, so 500 ms of aiming plus a 1000 ms transition
        // counts as 1.5 s.
        val aimingTimeS = (aimingTime + shaftCC.targetingTransitionTime) / 1000.0f
        var remainingEnergy = shaftCC.dischargeRate * aimingTimeS
        // With a positive maxEnergy, the cap keeps the fraction passed below at most 1.
        remainingEnergy = remainingEnergy.coerceAtMost(shaftCC.maxEnergy)
        val maxSpeedMultiplier1 = turret.primarySpeedProfile.maxSpeedMultiplier
        val maxSpeedMultiplier2 = getMaxSpeedMultiplier(remainingEnergy / shaftCC.maxEnergy)
        val coefficient = maxSpeedMultiplier1 * maxSpeedMultiplier2
        speedProfile.setClientCoefficient(coefficient)
    }

    /**
     * Example: t1 0.2, t2 0.6, kMin 0.4 and energy 0.4 give 1 − 0.6·0.2/0.4 = 0.7. Below t1 the
     * factor is 1, and from t2 onward it is kMin.
     */
    private fun getMaxSpeedMultiplier(energy: Float): Float {
        val t1 = shaftCC.rotationCoeffT1
        if (energy < t1) return 1f
        val t2 = shaftCC.rotationCoeffT2
        val kMin = shaftCC.rotationCoeffKmin
        return when {
            energy < t2 -> 1f - (1f - kMin) * (energy - t1) / (t2 - t1)
            else -> kMin
        }
    }
}
