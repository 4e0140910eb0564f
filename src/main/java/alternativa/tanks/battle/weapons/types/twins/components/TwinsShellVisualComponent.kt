/*
 * Draws a twin shell in flight as a looping, spinning sprite and a looping light, both following
 * the RaycastShell's interpolated position. Entering battle adds the sprite, registers the tick
 * and starts a pooled light; leaving battle undoes all three. Each tick moves the sprite, fades it
 * near maxDistance and copies the position into lightPositionProvider, which the light reads.
 */
package alternativa.tanks.battle.weapons.types.twins.components

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.Object3DPositionProvider

class TwinsShellVisualComponent : EntityComponent(), TickFunction {

	val sprite = AnimatedSprite3D(250f, 250f)
	lateinit var lightAnimation: LightAnimation
	lateinit var raycastShell: RaycastShell

	/**
	 * Stays 0 until InitShellMessage arrives; with 0 the remaining distance clamps to 0, so the
	 * sprite ticks fully transparent.
	 */
	var maxDistance: Float = 0f

	override fun initComponent() {
		raycastShell = entity.getComponent(RaycastShell::class)

		entity.on(AddToBattleMessage::class, ::addToBattle)
		entity.on(RemoveFromBattleMessage::class, ::removeFromBattle)
		entity.on(InitShellMessage::class) {
			maxDistance = it.maxDistance
		}
	}


	fun init(textureAnimation: TextureAnimation, lightAnimation: LightAnimation) {
		sprite.looped = true
		sprite.setAnimationData(textureAnimation)
		this.lightAnimation = lightAnimation
	}

	private fun addToBattle(m: AddToBattleMessage) {
		// Hidden until the first tick has placed it. Alpha is reset because the fade in tick
		// lowers it and nothing else restores it for a later entry.
		sprite.visible = false
		sprite.alpha = 1f
		world.addObject(sprite)
		world.addTickFunction(this)

		light = world.objectPool[AnimatedLightEffect::class].also {
			it.init(lightPositionProvider, lightAnimation, looped = true)
			world.addGraphicEffect(it)
		}
	}

	private fun removeFromBattle(m: RemoveFromBattleMessage) {
		world.removeObject(sprite)
		world.removeTickFunction(this)

		// Clearing the field after kill makes a repeated remove skip the light rather than kill it
		// twice.
		light?.apply {
			kill()
			this@TwinsShellVisualComponent.light = null
		}
	}

	val lightPositionProvider = PositionProvider()
	var light: AnimatedLightEffect? = null

	override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

	override fun tick(time: Int, deltaMillis: Int) {
		// Converts milliseconds to seconds; for example, 16 ms gives 0.016, which drives both the
		// animation step and the spin of 3 per second.
		val dt = deltaMillis / 1000f

		with(sprite) {
			visible = true
			update(dt)
			setPosition(raycastShell.interpolatedPosition)
			rotation -= 3f * dt

			// Fade the shell out over the last 500 units of its range
			val left = (maxDistance - raycastShell.trajectoryLength).coerceAtLeast(0f)
			// Example: maxDistance 2000 with trajectoryLength 1700 leaves 300, giving alpha 0.6.
			// Past the range, left clamps to 0 and alpha becomes 0. With 500 or more left, alpha
			// keeps its current value.
			if (left < 500) {
				alpha = left / 500
			}
		}
		lightPositionProvider.position.init(raycastShell.interpolatedPosition)
	}

	/**
	 * Both placement calls copy whatever is currently in position; the camera and time delta are
	 * ignored, and destroy leaves the vector as it is.
	 */
	class PositionProvider : Object3DPositionProvider {
		@JvmField
		val position: Vector3 = Vector3()

		override fun initPosition(obj: Object3D) {
			obj.setPosition(position)
		}

		override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
			obj.setPosition(position)
		}

		override fun destroy() {}
	}
}
