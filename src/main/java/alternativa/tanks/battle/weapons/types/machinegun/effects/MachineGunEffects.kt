/*
 * Drives the machine gun's muzzle flash, muzzle light and sounds from two inputs: the fire flag
 * and the spinner's spin state. Start and stop fire messages set the flag. On each fixed-step
 * tick, the code reads spinner.spinState and passes both values to update, which picks the sound
 * phase and either adds or stops the visual effects. init must run before initComponent, because
 * initComponent reads machineGunCC and sfxData to build the effects. Ticking starts and stops with
 * the battle add and remove messages, and removal also silences everything.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.effects.AnimatedOmniLightEffect
import alternativa.tanks.battle.weapons.effects.LocalPositionProvider
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.raycastshell.MachineGunHitMessage
import alternativa.tanks.battle.weapons.raycastshell.MachineGunHitType
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.machinegun.components.MachineGunSpinner
import alternativa.tanks.battle.weapons.types.machinegun.models.MachineGunSpinnerConfigChangedMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC

class MachineGunEffects : EntityComponent(), TickFunction {
    /**
     * Starts as machineGunCC.spinUpTime in init and is replaced by each spinner config message.
     * playSound scales it by the spin state.
     */
    var spinUpTime: Int = 0

    /**
     * Set and cleared only by the fire messages; tick reads it as the shooting input.
     */
    private var fireStarted: Boolean = false

    private lateinit var gunParamsCalculator: GunParamsCalculator

    private lateinit var machineGunCC: MachineGunCC

    private lateinit var muzzlePositionProvider: LocalPositionProvider

    private lateinit var sfxData: MachineGunSFXData

    private lateinit var shotEffect: MachineGunShotEffect

    private lateinit var soundManager: MachineGunSoundEffects

    private lateinit var spinner: MachineGunSpinner

    private lateinit var turretDescriptor: TurretDescriptorComponent

    private lateinit var turretSkin: CommonTurretSkinComponent

    private lateinit var fireLightEffect: AnimatedOmniLightEffect

    /**
     * Becomes true once the spin reaches exactly 1 while firing, and resets when the spin falls
     * back to 0. After firing stops, it selects the normal end sound instead of the fail sound.
     */
    private var wasShooting: Boolean = false

    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    /**
     * Must be called before initComponent, which uses both arguments and would otherwise touch
     * uninitialized lateinit fields.
     */
    fun init(machineGunCC: MachineGunCC, sfxData: MachineGunSFXData) {
        this.machineGunCC = machineGunCC
        this.sfxData = sfxData
        this.spinUpTime = machineGunCC.spinUpTime
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        spinner = entity.getComponent(MachineGunSpinner::class)
        turretDescriptor = entity.getComponent(TurretDescriptorComponent::class)
        turretSkin = entity.getComponent(CommonTurretSkinComponent::class)
        val parent = turretSkin.root
        // The muzzle light follows only the first muzzle in the turret descriptor.
        muzzlePositionProvider = LocalPositionProvider(parent, turretDescriptor.descriptor.muzzles[0])

        shotEffect = MachineGunShotEffect(parent, sfxData, gunParamsCalculator)
        fireLightEffect = AnimatedOmniLightEffect(muzzlePositionProvider, sfxData.fireStartLightAnimation, sfxData.fireLoopLightAnimation)

        soundManager = MachineGunSoundEffects(world, parent, sfxData, machineGunCC.spinUpTime, world.audio)

        entity.on(StartFireMessage::class) { fireStarted = true }
        entity.on(StopFireMessage::class) { fireStarted = false }
        // The tick function is registered only while the tank is in battle, so spin and fire
        // changes outside battle produce no effects.
        entity.on(AddToBattleMessage::class) { world.addTickFunction(this) }
        entity.on(RemoveFromBattleMessage::class) {
            world.removeTickFunction(this)
            stopEffects()
        }
        entity.on(RealShotMessage::class) { soundManager.playShootSound() }
        // Stops the muzzle flash and light before the shot sound plays. If the spin is still 1 and
        // fire is still started, the next tick adds them again.
        entity.on(DummyShotMessage::class) {
            stopShootingEffects()
            soundManager.playShootSound()
        }
        entity.on(MachineGunHitMessage::class) { playHitSound(it) }
        // Updates both the local value and the sound manager, so the begin-sound offset and the
        // barrel acceleration use the same time.
        entity.on(MachineGunSpinnerConfigChangedMessage::class) { m ->
            spinUpTime = m.spinUpTime
            soundManager.updateBarrelAccelTime(m.spinUpTime)
        }
    }

    private fun playHitSound(m: MachineGunHitMessage) {
        when (m.hitType) {
            MachineGunHitType.STATIC -> soundManager.playStaticHitSound(m.position)
            MachineGunHitType.TANK -> soundManager.playTankHitSound(m.position)
            MachineGunHitType.RICOCHET -> soundManager.playRicochetSound(m.position)
            else -> {
            }
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val spinState = spinner.spinState
        update(spinState, fireStarted)
    }

    private fun update(state: Float, isShooting: Boolean) {
        playSound(state, isShooting)

        // Visual effects appear only at full spin (exactly 1f) while firing; any partial spin
        // stops them.
        if (state == 1f && isShooting) {
            updateEffectsForShooting()
        } else {
            stopShootingEffects()
        }
    }

    private fun playSound(state: Float, isShooting: Boolean) {
        if (isShooting) {
            if (state == 1f) {
                wasShooting = true
            } else {
                // Called on every tick of the spin-up, with spinUpTime scaled by the spin state.
                // For example, spinUpTime 1000 at state 0.4 passes 400.
                soundManager.playBeginSound((spinUpTime.toFloat() * state).toInt())
            }
        } else {
            // When not firing, a spin of 0 stops the sound. Any remaining spin means winding down,
            // which plays the end sound if full spin was reached earlier and the fail sound if it
            // was not.
            if (state == 0f) {
                wasShooting = false
                soundManager.stopSound()
            } else if (wasShooting) {
                soundManager.playEndSound()
            } else {
                soundManager.playEndFailSound()
            }
        }
    }

    private fun updateEffectsForShooting() {
        createShotEffect()
        createFireLightEffect()
    }

    private fun createShotEffect() {
        // The isAlive check keeps the effect from being added to the world again on every tick
        // while shooting continues.
        if (!shotEffect.isAlive) {
            world.addGraphicEffect(shotEffect)
        }
    }

    private fun createFireLightEffect() {
        if (!fireLightEffect.isAlive) {
            world.addGraphicEffect(fireLightEffect)
        }
    }

    private fun stopShootingEffects() {
        stopMuzzleFlashGraphicEffect()
        stopFireLightEffect()
    }

    private fun stopMuzzleFlashGraphicEffect() {
        shotEffect.stop()
    }

    private fun stopFireLightEffect() {
        fireLightEffect.stop()
    }

    /**
     * Used on removal from battle: it stops the visual effects and also calls stopSounds.
     */
    private fun stopEffects() {
        stopShootingEffects()
        soundManager.stopSounds()
    }
}
