/*
 * Leaves a smoke trail behind an artillery shell. It registers a tick function while the shell is
 * in battle and spawns pooled smoke sprites at the shell's interpolated position. A ConfigureSmoke
 * message can turn spawning off without stopping the ticks.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.ConfigureSmoke
import alternativa.tanks.battle.weapons.types.artillery.sfx.ArtillerySmoke
import alternativa.tanks.entity.EntityComponent
import tanks.material.paint.sprite.SpriteMaterial

class ArtilleryShellTrailEffect : EntityComponent(), TickFunction {

	override val tickGroup = TickGroup.AFTER_PHYSICS_1

	private lateinit var raycastShell: RaycastShell
	private lateinit var smokeMaterial: SpriteMaterial

	private var createSmoke = true

	private var smokeTime = 0

	fun init(smokeMaterial: SpriteMaterial) {
		this.smokeMaterial = smokeMaterial
	}

	override fun initComponent() {
		raycastShell = entity[RaycastShell::class]

		entity.on(AddToBattleMessage::class) {
			world.addTickFunction(this)
		}

		entity.on(RemoveFromBattleMessage::class) {
			world.removeTickFunction(this)
		}

		entity.on(ConfigureSmoke::class) {
			createSmoke = it.createSmoke
		}
	}

	override fun tick(time: Int, deltaMillis: Int) {
		// smokeTime adds up frame time and goes back to 0 once it reaches SMOKE_INTERVAL, even
		// when smoke is off. With a 1 ms interval, any tick with a positive delta spawns at most
		// one smoke, so the smoke rate follows the frame rate.
		smokeTime += deltaMillis
		if (smokeTime >= SMOKE_INTERVAL) {
			if (createSmoke) {
				addSmoke()
			}
			smokeTime = 0
		}
	}

	private fun addSmoke() {
		val smoke = world.objectPool.getObject(ArtillerySmoke::class)

		smoke.init(raycastShell.interpolatedPosition, smokeMaterial)

		world.addGraphicEffect(smoke)
	}

	companion object {
		private const val SMOKE_INTERVAL = 1 //ms
	}
}
