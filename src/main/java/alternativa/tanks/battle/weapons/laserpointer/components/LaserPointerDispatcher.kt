/*
 * Sends the local laser pointer's state to its own entity at most once every 250 ms. The
 * fixed-step tick is registered only between a WeaponEnabledMessage and a WeaponDisabledMessage.
 * Each due tick reads LocalLaserPointer and sends a LaserTargetMessage with the hit point in the
 * target's frame when there is a target. It sends a LaserDirectionMessage with the vertical sine
 * when there is no target, and a single LaserOffMessage once the pointer turns off.
 */
package alternativa.tanks.battle.weapons.laserpointer.components

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserDirectionMessage
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserOffMessage
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserTargetMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent

/**
 * Periodically sends the state of the local laser pointer sight to the entity.
 * When a tank is in sight, the [alternativa.tanks.battle.weapons.laserpointer.messages.LaserTargetMessage] is sent,
 * otherwise the [alternativa.tanks.battle.weapons.laserpointer.messages.LaserDirectionMessage] is sent.
 */
class LaserPointerDispatcher : EntityComponent(), TickFunction {

	private lateinit var localLaserPointer: LocalLaserPointer

	/**
	 * Remembers whether the last sampled state was on, so LaserOffMessage goes out once per
	 * switch-off instead of every period.
	 */
	private var lastEnabled = false
	/**
	 * Starts at 0, so the first send happens on the first tick whose time is at least 250.
	 */
	private var lastUpdateTime = 0

	override val tickGroup = TickGroup.FIXED_TIME_STEP

	override fun initComponent() {
		localLaserPointer = entity.getComponent(LocalLaserPointer::class)
		entity.on(WeaponEnabledMessage::class, 0, false) {
			world.addTickFunction(this)
		}
		entity.on(WeaponDisabledMessage::class, 0, false) {
			world.removeTickFunction(this)
		}
	}

	override fun tick(time: Int, deltaMillis: Int) {
		// The period counts from the tick that last sent. For example, with lastUpdateTime 1000,
		// ticks at 1100 and 1249 are skipped, and 1250 sends and becomes the new base.
		if (time - lastUpdateTime >= UPDATE_PERIOD_MS) {
			lastUpdateTime = time
			if (localLaserPointer.enabled) {
				lastEnabled = true
				val target = localLaserPointer.target
				if (target != null) {
					val physicsComponent = target.getComponent(TankPhysicsComponent::class)
					val targetTransform = physicsComponent.interpolatedMatrix
					// Maps targetLocalHitPoint through the inverse of the target tank's
					// interpolated matrix, writing into the shared scratch vector
					// targetLocalPoint.
					targetTransform.transformInverseOrtho(localLaserPointer.targetLocalHitPoint, targetLocalPoint)
					entity.send(LaserTargetMessage(target, targetLocalPoint))
				} else {
					entity.send(LaserDirectionMessage.get(localLaserPointer.directionUp))
				}
			} else if (lastEnabled) {
				lastEnabled = false
				entity.send(LaserOffMessage)
			}
		}
	}

	companion object {
		/**
		 * Update period in milliseconds.
		 */
		private const val UPDATE_PERIOD_MS = 250

		/**
		 * Scratch vector shared by every dispatcher instance; it is overwritten on each target
		 * send.
		 */
		private val targetLocalPoint = Vector3()
	}
}
