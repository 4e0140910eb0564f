/*
 * Runs the charge-up flash, light and 3D sound for the Terminator primary weapon on one tank
 * entity. A TerminatorChargeMessage records the charging barrel, then starts all three effects,
 * each placed from GunParamsCalculator data for that barrel. While a charge sound exists,
 * soundUpdatesEnabled keeps this component registered as a tick function so the sound follows the
 * barrel origin. Removal from battle, a stun, or any tank state other than ACTIVE stops the
 * effects. init must be called before the first charge message, because the effect builders read
 * the lateinit fields it sets.
 */
package alternativa.tanks.battle.weapons.types.terminator.components

import alternativa.ServiceDelegate
import alternativa.audio.sound.Sound
import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.Object3D
import alternativa.handler.PlatformHandler
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.railgun.effects.RailgunChargeFlashEffect
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorChargeMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.railgun.RailgunSFXData
import alternativa.tanks.sfx.AbstractObject3DPositionProvider
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.utils.changeNotifier
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import kotlin.reflect.KFunction1

class TerminatorPrimaryChargeEffects() : EntityComponent(), TickFunction {
	private val handler by ServiceDelegate<PlatformHandler>("spaces")

	private var barrelIndex: Int = 0

	private var chargeTimeMs: Int = 0

	companion object {
		private const val DEFAULT_CHARGE_DURATION = 3200

		private const val FADEIN_DURATION = 400

		/**
		 * Shared by every instance as scratch space; muzzleEffectPositionProvider fills it and
		 * copies it out at once, so it holds no state between calls.
		 */
		private val spritePosition: Vector3 = Vector3()

		private const val CHARGE_SPRITE_SIZE = 300f
		private const val CHARGE_SPRITE_OFFSET = 20f
	}

	private lateinit var sfxData: RailgunSFXData

	private lateinit var gunParamsCalculator: GunParamsCalculator

	lateinit var chargeSoundProvider: () -> Sound3D

	lateinit var texturesRegistry: TextureResourcesRegistry

	private var light: AnimatedLightEffect? = null

	private var flash: RailgunChargeFlashEffect? = null

	private var sound: Sound3D? = null

	private val onSoundEndFun: KFunction1<Sound, Unit>

	init {
		onSoundEndFun = ::onSoundEnd
	}

	private val muzzlePositionProvider = MuzzlePositionProvider()

	/**
	 * The callback adds this to the world's tick functions when the new value is true and removes
	 * it when false.
	 */
	private var soundUpdatesEnabled: Boolean by changeNotifier(false) {
		newValue ->
		if (newValue) {
			world.addTickFunction(this);
		} else {
			world.removeTickFunction(this)
		}
	}

	override val tickGroup: TickGroup
		get() = TickGroup.AFTER_PHYSICS_TANKS

	fun init(
			texturesRegistry: TextureResourcesRegistry,
			chargeTimeMs: Int,
			sfxData: RailgunSFXData,
			chargeSoundProvider: () -> Sound3D
	) {
		this.texturesRegistry = texturesRegistry
		this.chargeTimeMs = chargeTimeMs
		this.chargeSoundProvider = chargeSoundProvider
		this.sfxData = sfxData
	}

	override fun initComponent() {
		gunParamsCalculator = entity.getComponent<GunParamsCalculator>()

		entity.on(RemoveFromBattleMessage::class) { stopEffects() }
		entity.on(TerminatorChargeMessage::class, this::createEffects)
		entity.on(ClientTankStateMessage::class, this::onChangeState)
		entity.on(EnableStunEffect::class) { stopEffects() }
	}

	/**
	 * Writes into position a point CHARGE_SPRITE_OFFSET units ahead of the muzzle along the barrel
	 * direction. For example, a muzzle at (0,0,0) with direction (0,1,0) gives (0,20,0).
	 */
	private fun muzzleEffectPositionProvider(position: Vector3) {
		val gunParams = gunParamsCalculator.getBarrelParams(barrelIndex.toByte())
		spritePosition.init(gunParams.muzzlePosition)
		spritePosition.x += gunParams.direction.x * CHARGE_SPRITE_OFFSET
		spritePosition.y += gunParams.direction.y * CHARGE_SPRITE_OFFSET
		spritePosition.z += gunParams.direction.z * CHARGE_SPRITE_OFFSET
		position.init(spritePosition)
	}

	private fun onChangeState(m: ClientTankStateMessage) {
		if (m.state != ClientTankState.ACTIVE) {
			stopEffects()
		}
	}

	private fun createEffects(m: TerminatorChargeMessage) {
		// Set first because the flash, light and sound positions, and later ticks, all look up
		// this barrel index.
		barrelIndex = m.barrelIndex
		showFlash()
		showLight()
		playSound()
	}

	private fun showLight() {
		val light = world.objectPool.getObject<AnimatedLightEffect>()
		// The light lasts chargeTimeMs and is kept at the muzzle by muzzlePositionProvider.
		light.initFromTime(muzzlePositionProvider, chargeTimeMs, sfxData.chargeLightAnimation)
		world.addGraphicEffect(light)
		this.light = light
	}

	private fun showFlash() {
		val flashTexture1 = texturesRegistry.get(sfxData.chargePart1, false, false, true)
		val flashTexture2 = texturesRegistry.get(sfxData.chargePart2, false, false, true)
		val flashTexture3 = texturesRegistry.get(sfxData.chargePart3, false, false, true)

		flash = RailgunChargeFlashEffect(
				chargeTimeMs,
				CHARGE_SPRITE_SIZE,
				SpriteMaterial(flashTexture1),
				SpriteMaterial(flashTexture2),
				SpriteMaterial(flashTexture3),
				this::muzzleEffectPositionProvider
		)

		world.addGraphicEffect(flash!!)
	}

	private fun playSound() {
		// A sound from an earlier charge is stopped and unhooked first, so its completion callback
		// cannot clear the new sound.
		sound ?. let { it.removePlaybackCompleteCallback(); it.stop() }
		val gunParams = gunParamsCalculator.getBarrelParams(barrelIndex.toByte())

		val newSound = chargeSoundProvider()
		newSound.setPosition(gunParams.barrelOrigin)
		// The second argument is DEFAULT_CHARGE_DURATION minus chargeTimeMs. With a chargeTimeMs
		// of 2000 it is 3200 - 2000 = 1200, and a chargeTimeMs above 3200 makes it negative.
		newSound.play(0, (DEFAULT_CHARGE_DURATION - chargeTimeMs), false, 0, 0, FADEIN_DURATION)
		// When playback completes, onSoundEnd runs through handler and turns off ticking.
		newSound.setPlaybackCompleteCallback(onSoundEndFun, handler)
		sound = newSound
		soundUpdatesEnabled = true
	}

	private fun stopEffects() {
		light?.kill()
		light = null
		flash?.kill()
		// The field is cleared before the sound is stopped, so tick no longer moves it.
		sound ?. let { sound = null; it.stop(); it.removePlaybackCompleteCallback(); }
		soundUpdatesEnabled = false
	}

	/**
	 * Only drops the sound and light references and stops ticking; the light and flash are not
	 * killed here.
	 */
	private fun onSoundEnd(snd: Sound) {
		sound = null
		light = null
		soundUpdatesEnabled = false
	}

	/**
	 * Runs in the AFTER_PHYSICS_TANKS group, so each frame the sound moves to the barrel origin as
	 * the tank has just been placed.
	 */
	override fun tick(time: Int, deltaMillis:Int) {
		sound ?. let {
			it.setPosition(gunParamsCalculator.getBarrelParams(barrelIndex.toByte()).barrelOrigin)
		}
	}

	/**
	 * Places the light object at the current barrel's muzzle position, without the forward offset
	 * that the flash sprite uses.
	 */
	private inner class MuzzlePositionProvider : AbstractObject3DPositionProvider() {
		override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
			obj.setPosition(gunParamsCalculator.getBarrelParams(barrelIndex.toByte()).muzzlePosition)
		}
	}
}
