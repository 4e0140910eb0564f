/*
 * Plays the shot sound, a muzzle light and three muzzle flames whenever the entity receives a real
 * or dummy shot message. `init` must run before the first shot, because it creates the positioned
 * sound and the flame parameters from the sfx data. `initComponent` fetches the gun parameter
 * calculator and subscribes both shot messages to one effect routine. That routine reads the
 * barrel parameters once per shot and hands them to the sound and flash steps. The light instead
 * asks the calculator for the muzzle position on each update, so it follows a moving gun.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.audio.sound.Sound3D
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.types.artillery.sfx.ArtilleryFlame
import alternativa.tanks.battle.weapons.types.scorpio.sfx.ScorpioSfxData
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.sfx.AbstractObject3DPositionProvider
import alternativa.tanks.sfx.AnimatedLightEffect

class ScorpioPrimaryMuzzleShotEffectComponent : EntityComponent() {

    private lateinit var sfxData: ScorpioSfxData
    private lateinit var flameParams: ArtilleryFlame.Params

    /**
     * The light uses this provider; it needs `gunParamsCalculator`, so the light only works after
     * `initComponent` has run.
     */
    private val muzzlePositionProvider = MuzzlePositionProvider()
    private lateinit var gunParamsCalculator: GunParamsCalculator

    private lateinit var shotSound: Sound3D

    /**
     * Call before any shot message arrives, since `shotSound`, `sfxData` and `flameParams` are
     * lateinit and read by every shot.
     */
    fun init(sfxData: ScorpioSfxData) {
        this.sfxData = sfxData
        shotSound = world.audio.createSound3D(sfxData.primaryData.shotSound)
        // Built once and shared by all three flames of every shot.
        flameParams =
                ArtilleryFlame.Params(sfxData.primaryData.flame, sfxData.primaryData.stream, sfxData.primaryData.smoke)
    }

    override fun initComponent() {
        gunParamsCalculator = entity[GunParamsCalculator::class]
        // Real and dummy shots take the same path, so a dummy shot looks and sounds the same as a
        // real one.
        entity.on(RealShotMessage::class) {
            createShotEffects()
        }
        entity.on(DummyShotMessage::class) {
            createShotEffects()
        }
    }

    private fun createShotEffects() {
        // This result is fetched once, so the sound and the flames start from the same muzzle
        // position and axes.
        val barrelParams = gunParamsCalculator.getBarrelParams()
        playShotSound(barrelParams.muzzlePosition)
        createLightEffect()
        createMuzzleFlash(barrelParams)
    }

    private fun playShotSound(position: Vector3) {
        shotSound.setPosition(position.x, position.y, position.z)
        shotSound.play()
    }

    private fun createLightEffect() {
        val lightEffect = world.objectPool[AnimatedLightEffect::class]
        // The light gets the provider rather than a fixed position, so its position is re-read
        // from the calculator each update.
        lightEffect.init(muzzlePositionProvider, sfxData.primaryData.shotLightAnimation)
        world.addGraphicEffect(lightEffect)
    }

    private fun createMuzzleFlash(gunParams: GlobalGunParams) {
        // The left flame points along the negated elevation axis; for example, an axis of (1,0,0)
        // gives (-1,0,0). This shared vector is overwritten on every call by any instance.
        leftAxis.init(gunParams.elevationAxis).scale(-1f)
        val leftFlame = world.objectPool[ArtilleryFlame::class]
        val centerFlame = world.objectPool[ArtilleryFlame::class]
        val rightFlame = world.objectPool[ArtilleryFlame::class]
        leftFlame.init(gunParams.muzzlePosition, leftAxis, flameParams)
        // Only the centre flame follows the barrel direction and gets the extra `true` argument.
        // The side flames fan out along the positive and negative elevation axis.
        centerFlame.init(gunParams.muzzlePosition, gunParams.direction, flameParams, true)
        rightFlame.init(gunParams.muzzlePosition, gunParams.elevationAxis, flameParams)
        world.addGraphicEffect(centerFlame)
        world.addGraphicEffect(leftFlame)
        world.addGraphicEffect(rightFlame)
    }

    companion object {
        /**
         * One scratch vector shared by every instance of this component.
         */
        private val leftAxis = Vector3()
    }

    private inner class MuzzlePositionProvider : AbstractObject3DPositionProvider() {
        override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
            // The muzzle is recomputed on every update rather than cached.
            obj.setPosition(gunParamsCalculator.getBarrelParams().muzzlePosition)
        }
    }
}
