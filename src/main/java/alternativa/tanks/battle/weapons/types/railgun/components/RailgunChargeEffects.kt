/*
 * Shows the railgun charge-up at a tank's gun as a three-part sprite flash, an animated light and
 * a 3D sound. A charge message restarts all three. The flash and light read their position from
 * one callback, which places them ahead of the muzzle along the barrel, shifted by the current
 * recoil offset. While a sound plays, the component registers itself as a tick function so the
 * sound follows the barrel origin, and it unregisters when the sound is stopped or finishes. init
 * must run before any charge message, since flash, light and sfxData are only set there.
 */
package alternativa.tanks.battle.weapons.types.railgun.components

import alternativa.ServiceDelegate
import alternativa.audio.sound.Sound
import alternativa.audio.sound.Sound3D
import alternativa.handler.PlatformHandler
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.effects.AnimatedLightEffect
import alternativa.tanks.battle.weapons.types.railgun.effects.RailgunChargeFlashEffect
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunChargeMessage
import alternativa.tanks.battle.weapons.types.thunder.components.RailgunSkinShotEffectComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.railgun.RailgunSFXData
import alternativa.tanks.models.weapon.railgun.ReconfigureChargeTimeMessage
import alternativa.utils.changeNotifier
import alternativa.utils.timer
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

class RailgunChargeEffects : EntityComponent(), TickFunction {
    lateinit var gunParamsCalculator: GunParamsCalculator

    lateinit var barrelRecoilEffect: RailgunSkinShotEffectComponent

    private val handler by ServiceDelegate(PlatformHandler::class, "spaces")

    lateinit var flash: RailgunChargeFlashEffect

    lateinit var light: AnimatedLightEffect

    var sound: Sound3D? = null

    /**
     * Timer value taken when the last charge effects started; the stun handler compares elapsed
     * time against chargeDuration.
     */
    var effectStartTime = 0

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    var chargeDuration: Int = DEFAULT_CHARGE_DURATION

    /**
     * Builds the point in the shared companion scratch vector, then copies it into pos, so callers
     * get their own value. Example: offset 20 plus a recoil offset of 5 puts the point 25 units
     * past the muzzle along the barrel direction.
     */
    private fun muzzleEffectPositionProvider(pos: Vector3) {
        val barrelRecoilOffset = barrelRecoilEffect.getCurrentBarrelOffset()
        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        spritePosition.init(barrelParams.muzzlePosition)
        val barrelDir = barrelParams.direction

        val offset = CHARGE_SPRITE_OFFSET + barrelRecoilOffset
        spritePosition.x += barrelDir.x * offset
        spritePosition.y += barrelDir.y * offset
        spritePosition.z += barrelDir.z * offset
        pos.init(spritePosition)
    }

    fun init(registry: TextureResourcesRegistry, chargeTimeMs: Int, sfxData: RailgunSFXData) {
        val part1Texture = registry.get(sfxData.chargePart1)
        val part2Texture = registry.get(sfxData.chargePart2)
        val part3Texture = registry.get(sfxData.chargePart3)

        this.chargeDuration = chargeTimeMs
        this.sfxData = sfxData
        // The flash and light both last chargeTimeMs and take their position from the same
        // provider, so they stay together as the barrel moves.
        flash = RailgunChargeFlashEffect(chargeTimeMs, CHARGE_SPRITE_SIZE, SpriteMaterial(part1Texture), SpriteMaterial(part2Texture), SpriteMaterial(part3Texture), ::muzzleEffectPositionProvider)
        light = AnimatedLightEffect(sfxData.chargeLightAnimation, lifeTimeMs = chargeTimeMs, positionProvider = ::muzzleEffectPositionProvider)
    }

    lateinit var sfxData: RailgunSFXData

    // Set this to true only while sound is in playing state
    private var soundUpdatesEnabled: Boolean by changeNotifier(false) { value ->
        if (value) { world.addTickFunction(this) }
        else { world.removeTickFunction(this) }
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent()
        barrelRecoilEffect = entity.getComponent()
        entity.on<RemoveFromBattleMessage> {
            stopEffects()
        }
        entity.on<RailgunChargeMessage> {
            createEffects(it)
        }
        entity.on<ClientTankStateMessage> {
            if (it.state != ClientTankState.ACTIVE) {
                stopEffects()
            }
        }
        // Updates all three durations, so the next charge uses the new timing, including the sound
        // start offset derived from chargeDuration.
        entity.on<ReconfigureChargeTimeMessage> {
            flash.durationMs = it.chargeTimeMs
            light.lifeTimeMs = it.chargeTimeMs
            chargeDuration = it.chargeTimeMs
        }
        // Stun cuts only the sound, and only while the charge is still running. For example, with
        // a 3200 ms charge, a stun 1000 ms in stops it, while one 3500 ms in leaves it alone.
        entity.on<EnableStunEffect> {
            if (sound != null) {
                val stopTime = chargeDuration
                val currentTime = timer - effectStartTime

                if (stopTime > currentTime) {
                    stopSound()
                }
            }
        }
    }

    /**
     * The start time is recorded after the effects are added, so elapsed time counts from this
     * charge.
     */
    private fun createEffects(message: RailgunChargeMessage) {
        showFlash()
        showLight()
        playSound()
        effectStartTime = timer
    }

    private fun showLight() {
        // Destroying first means a repeated charge restarts the light rather than adding it a
        // second time; showFlash does the same.
        light.destroy()
        world.addGraphicEffect(light)
    }

    private fun showFlash() {
        flash.destroy()
        world.addGraphicEffect(flash)
    }

    private fun playSound() {
        // Any earlier charge sound is stopped and its callback removed before a new one replaces
        // it.
        stopSound()
        val barrelParams = gunParamsCalculator.getBarrelParams(0)

        val digitalAudio = world.audio
        val sound = digitalAudio.createSound3D(sfxData.sound)

        sound.setPosition(barrelParams.barrelOrigin.x, barrelParams.barrelOrigin.y, barrelParams.barrelOrigin.z)

        // A shorter charge skips the beginning of the sound so that it still ends with the charge
        val startPosition = DEFAULT_CHARGE_DURATION - chargeDuration
        // For example, a 2400 ms charge starts playback 800 ms into the sound, with a 400 ms
        // fade-in.
        sound.play(startOffsetInMs = startPosition, volumeFadeInTimeInMs = FADEIN_DURATION)
        sound.setPlaybackCompleteCallback(::onSoundEnd, handler)

        this.sound = sound

        // The change notifier adds this component to the world's tick functions, so tick keeps the
        // sound at the barrel.
        soundUpdatesEnabled = true
    }

    private fun stopEffects() {
        light.destroy()
        flash.destroy()
        stopSound()
    }

    private fun stopSound() {
        sound?.let {
            it.removePlaybackCompleteCallback()
            it.stop()
            sound = null
        }

        // Cleared even when no sound exists, which ensures the tick function is removed.
        soundUpdatesEnabled = false
    }

    /**
     * The sound already finished, so it is only dropped here without stop or callback removal.
     */
    private fun onSoundEnd(finishedSound: Sound) {
        sound = null

        soundUpdatesEnabled = false
    }

    /**
     * Runs only while a sound is registered and moves it with the barrel origin each tick.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        sound?.let {
            val barrelParams = gunParamsCalculator.getBarrelParams(0)
            it.setPosition(barrelParams.barrelOrigin.x, barrelParams.barrelOrigin.y, barrelParams.barrelOrigin.z)
        }
    }

    companion object {
        const val CHARGE_SPRITE_SIZE = 300f
        const val CHARGE_SPRITE_OFFSET = 20f

        const val DEFAULT_CHARGE_DURATION = 3200
        const val FADEIN_DURATION = 400

        /**
         * Scratch vector shared by every instance; it holds no state between calls because each
         * result is copied out at once.
         */
        private val spritePosition = Vector3()
    }
}
