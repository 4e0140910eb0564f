/*
 * Plays the rugby ball explosion as fire, three smoke puffs, a light flash and a 3D sound, all at
 * one world position. Textures, animations, the light animation and the sound are prepared in
 * objectLoaded and must exist before any effect is made. The textures are released in
 * objectUnloaded. Sprite, light and position-provider objects are taken from the world's object
 * pool. The enabled flag gates only the dispel path. Direct calls to createExplosionEffect always
 * play the effect.
 */
package alternativa.tanks.models.battle.rugby

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.math.random
import alternativa.resources.types.SoundResource
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.models.ultimate.FacilityDispellEffect
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.MovingObject3DPositionProvider
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion.BallExplosionModelBase
import tanks.material.paint.TextureResourcesRegistry
import kotlin.math.PI

class BallExplosionModel : BallExplosionModelBase(), ObjectLoadListener, ObjectUnloadListener, BallExplosion, FacilityDispellEffect {
	private val battleService by ServiceDelegate<BattleService>()

	/**
	 * Holds the explosion and smoke textures between load and unload, keyed by the same data used
	 * in both.
	 */
	private val ballTexturesRegistry = TextureResourcesRegistry()

	private lateinit var flameAnimation: TextureAnimation
	private lateinit var smokeAnimation: TextureAnimation
	private lateinit var explosionLightAnimation: LightAnimation
	private lateinit var explosionSound: SoundResource

	override var enabled: Boolean = true

	override fun objectLoaded() {
		with(ballTexturesRegistry) {
			val explosionTexture = get(initParam.explosionTexture.data)
			val smokeTexture = get(initParam.smokeTextureId.data)
			flameAnimation = createTextureAnimation(explosionTexture, initParam.explosionTexture)
			smokeAnimation = createTextureAnimation(smokeTexture, initParam.smokeTextureId)
			// Takes the light animation from the lighting entity's "ball_explosion" entry.
			explosionLightAnimation = LightAnimation(initParam.lightingSFXEntity["ball_explosion"])
			explosionSound = initParam.explosionSound
		}
	}

	override fun objectUnloaded() {
		ballTexturesRegistry.run {
			// Releases exactly the two textures fetched in objectLoaded.
			release(initParam.explosionTexture.data)
			release(initParam.smokeTextureId.data)
		}
	}

	/**
	 * Dispel effects respect enabled, so disabling suppresses them without affecting explicit
	 * explosion calls.
	 */
	override fun createDispellEffects(position: Vector3) {
		if (enabled) {
			createExplosionEffect(position)
		}
	}

	override fun createExplosionEffect(position: Vector3) {
		createExplosionFire(position)
		createExplosionSmoke(position)
		createExplosionLighting(position)
		createExplosionSound(position)
	}

	private fun createExplosionFire(position: Vector3) {
		val world = battleService.world
		// The fire sprite is pushed toward the camera by EXPLOSION_FIRE_OFFSET_TO_CAMERA (200) so
		// it draws in front of nearby geometry.
		val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class).apply { init(position, EXPLOSION_FIRE_OFFSET_TO_CAMERA) }

		world.addGraphicEffect(
				(world.objectPool.getObject(AnimatedSpriteEffect::class)).apply {
					// A random rotation in the range 0 to 2π keeps repeated explosions from
					// looking identical.
					init(EXPLOSION_SIZE, EXPLOSION_SIZE, flameAnimation, positionProvider, random(2 * PI.toFloat()))
				}
		)
	}

	private fun createExplosionSmoke(position: Vector3) {
		val world = battleService.world
		// Emits three smoke puffs, each with its own random speed and direction.
		for (i in 0..2) {
			// Speed is 800 + 200 · frandom(). With frandom() = 0.5 this gives 900.
			val smokeSpeed = MIN_SMOKE_SPEED + SMOKE_SPEED_DELTA * frandom()
			// Horizontal components are scaled by (1 − 2r). For r = 0.5 this is 0, and for r = 0
			// it is the full speed.
			velocity.x = smokeSpeed * (1 - 2 * frandom())
			velocity.y = smokeSpeed * (1 - 2 * frandom())
			// Vertical speed is 0.5 · speed · (1 + r). For speed 900 and r = 0.5 this is 675,
			// which sends the puffs upward.
			velocity.z = 0.5f * smokeSpeed * (1 + frandom())

			world.addGraphicEffect(
					(world.objectPool.getObject(AnimatedSpriteEffect::class)).apply {
						init(
								SMOKE_SIZE,
								SMOKE_SIZE,
								smokeAnimation,
								(world.objectPool.getObject(MovingObject3DPositionProvider::class)).apply {
									// The shared velocity vector is rewritten before each puff and
									// then handed to the provider along with the negative
									// acceleration.
									init(position, velocity, SMOKE_ACCELERATION)
								},
								random(2 * PI.toFloat())
						)
					}
			)
		}
	}

	private fun createExplosionLighting(position: Vector3) {
		val world = battleService.world
		world.addGraphicEffect(
				(world.objectPool.getObject(AnimatedLightEffect::class)).apply {
					init(
							(world.objectPool.getObject(StaticObject3DPositionProvider::class)).apply { init(position, 0f) },
							explosionLightAnimation
					)
				}
		)
	}

	private fun createExplosionSound(position: Vector3) {
		// Volume and position are set before play() is called.
		battleService.world.audio.createSound3D((explosionSound.audioData)).apply {
			volume = EXPLOSION_SOUND_VOLUME
			this.setPosition(position)
			play()
		}
	}

	companion object {
		private const val SCALE = 1f
		private const val EXPLOSION_SIZE = 800f * SCALE
		private const val EXPLOSION_FIRE_OFFSET_TO_CAMERA = 200f * SCALE
		/**
		 * The negative acceleration slows the rising smoke, given the upward starting velocity.
		 */
		private const val SMOKE_ACCELERATION = -2000f
		private const val MIN_SMOKE_SPEED = 400f * 2
		private const val SMOKE_SPEED_DELTA = 100f * 2
		private const val SMOKE_SIZE = 200f * 2
		private const val EXPLOSION_SOUND_VOLUME = 0.4f

		/**
		 * One scratch vector is shared by every instance and refilled for each smoke puff.
		 */
		private val velocity = Vector3()
	}

}
