/*
 * Spawns the explosion visuals for a twin shell's impact. Once attached, the component finds the
 * entity's RaycastShell and listens for RaycastShellHitMessage. Each hit adds a pooled animated
 * sprite and a pooled animated light to the world at the hit point. Both effects read their
 * animations from sfxData, so init must run before the first hit or the lateinit access throws.
 */
package alternativa.tanks.battle.weapons.types.twins.components

import alternativa.math.Vector3
import alternativa.math.random
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.twins.TwinsSFXData
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.DecalEffect
import alternativa.tanks.sfx.StaticObject3DPositionProvider

class TwinsShellHitEffectsComponent: EntityComponent() {

	lateinit var sfxData: TwinsSFXData
	lateinit var raycastShell: RaycastShell

	override fun initComponent() {
		raycastShell = entity.getComponent(RaycastShell::class)
		entity.on(RaycastShellHitMessage::class, ::showHitEffects)
	}

	fun init(sfxData: TwinsSFXData) {
		this.sfxData = sfxData
	}

	/**
	 * The sprite and the light are placed at the same ray-hit position, but each gets its own
	 * pooled position provider, so the two effects share no provider.
	 */
	private fun showHitEffects(m: RaycastShellHitMessage) {
		createExplosionSprite(m.rayHit.position)
		createExplosionLight(m.rayHit.position)

	}

	private fun createExplosionSprite(position: Vector3) {
			val positionProvider = world.objectPool[StaticObject3DPositionProvider::class]
			positionProvider.init(position, 110f)

			val explosionSprite = world.objectPool[AnimatedSpriteEffect::class]
			// The 300 by 300 sprite gets a random rotation between 0 and 2π, so repeated hits
			// don't show the same orientation.
			explosionSprite.init(300f, 300f, sfxData.explosionAnimation, positionProvider, random(2f * Math.PI.toFloat()))
		world.addGraphicEffect(explosionSprite)
	}

	private fun createExplosionLight(position: Vector3) {
		val positionProvider = world.objectPool[StaticObject3DPositionProvider::class]
		positionProvider.init(position, 110f)

		val explosionLight = world.objectPool[AnimatedLightEffect::class]
		explosionLight.init(positionProvider, sfxData.hitLightingAnimation)
		world.addGraphicEffect(explosionLight)
	}

	/**
	 * Places a pooled decal at the hit point, passing the shell's current flight direction and the
	 * hit-mark material from sfxData.
	 */
	private fun createHitMark(hitPosition: Vector3) {
		val decal = world.objectPool[DecalEffect::class]
		decal.init(world, hitPosition, sfxData.hitMarkMaterial, raycastShell.flightDirection, 100f, 3000, 1000)
		world.addGraphicEffect(decal)
	}
}
