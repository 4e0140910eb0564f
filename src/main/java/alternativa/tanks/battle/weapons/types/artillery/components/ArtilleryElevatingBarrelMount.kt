/*
 * Moves the artillery barrel's elevation angle once per post-physics step, keeping it within min
 * and max limits and ramping speed through a speed profile. userControlState records the requested
 * action, and realControlState follows it only while no lock is held. The lock handler stops
 * motion on lock and restores the requested state on unlock. runAfterPhysicsUpdate saves the
 * previous angle and then moves the current one, and interpolatePhysicsState blends the two for
 * display. The component registers with the world on AddToBattle and unregisters and resets to the
 * default angle on RemoveFromBattle; init must run first so the speed profile exists.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.math.moveValueTowards
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.SimpleValueSmoother
import alternativa.tanks.battle.objects.tank.SpeedProfile
import alternativa.tanks.battle.objects.tank.components.WeaponDirectionController
import alternativa.tanks.battle.objects.tank.components.WeaponMount
import alternativa.tanks.battle.objects.tank.components.WeaponSpeedProfile
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.DetachTurret
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.LockMask
import kotlin.math.abs

/**
 * Элевация орудия Артиллерии.
 */
class ArtilleryElevatingBarrelMount : EntityComponent(), PostPhysicsController, PhysicsInterpolator,
		WeaponSpeedProfile, WeaponDirectionController, WeaponMount {
	override var turretDirection: Float = 0f
		private set

	override var interpolatedTurretDirection: Float = 0f
		private set

	/**
	 * While locked, the new value is only stored; lockHandler copies it to realControlState on
	 * unlock.
	 */
	var userControlState: Int = 0
		set(value) {
			field = value
			if (this.locks.isNotLocked) {
				realControlState = value
			}
		}
	var realControlState: Int = 0
		private set

	private var elevationSpeed: Float = 0f
	/**
	 * Sign of the current movement, 0 when idle, so that a reversal can be detected and the speed
	 * restarted from zero.
	 */
	private var elevationDirection: Float = 0f

	/**
	 * Angle at the start of the last step, the lower end of the interpolation.
	 */
	private var prevElevation: Float = 0f
	var currElevation: Float = 0f
	var interpolatedElevation: Float = 0f
		private set

	private var maxElevation: Float = 0f
	private var minElevation: Float = 0f
	private var defaultElevation: Float = 0f

	private var maxElevationSpeed: Float = 0f
	override lateinit var primarySpeedProfile: SpeedProfile

	override var isAttached: Boolean = true
		private set

	private val locks: LockMask = LockMask(0, ::lockHandler)

	override val isMoving: Boolean
		get() = elevationSpeed != 0f

	override val barrelElevation: Float
		get() = currElevation

	override val interpolatedBarrelElevation: Float
		get() = interpolatedElevation

	fun init(minElevation: Float, maxElevation: Float, defaultElevation: Float, rotationAcceleration: Float,
			maxRotationSpeed: Float) {
		this.minElevation = minElevation
		this.maxElevation = maxElevation
		this.defaultElevation = defaultElevation

		this.prevElevation = defaultElevation
		this.currElevation = defaultElevation
		this.interpolatedElevation = defaultElevation

		// Rotation speed is capped at maxRotationSpeed and ramped by rotationAcceleration.
		primarySpeedProfile = SpeedProfile(maxRotationSpeed, rotationAcceleration, SimpleValueSmoother(0.3f, 10f))
	}

	override fun initComponent() {
		entity.on(AddToBattleMessage::class, 0, false, this::addToBattle)
		entity.on(RemoveFromBattleMessage::class, 0, false, this::removeFromBattle)
		// Detaching only clears the flag; elevation keeps updating.
		entity.on(DetachTurret::class, 0, false) { _ -> isAttached = false }
	}

	private fun addToBattle(m: AddToBattleMessage) {
		isAttached = true
		world.addPostPhysicsController(this)
		world.addPhysicsInterpolator(this)
	}

	private fun removeFromBattle(m: RemoveFromBattleMessage) {
		reset()
		world.removePostPhysicsController(this)
		world.removePhysicsInterpolator(this)
	}

	private fun lockHandler(isLocked: Boolean) {
		if (isLocked) {
			realControlState = 0
			elevationSpeed = 0f
			elevationDirection = 0f
		} else {
			realControlState = userControlState
		}
	}

	override fun lock(mask: Int) {
		locks.lock(mask)
	}

	override fun unlock(mask: Int) {
		locks.unlock(mask)
	}

	private fun reset() {
		currElevation = defaultElevation
		prevElevation = currElevation
		interpolatedElevation = currElevation

		elevationSpeed = 0f

		primarySpeedProfile.reset()
	}

	override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
		// The max speed and the previous angle are refreshed before the lock check, so a locked
		// barrel interpolates as standing still.
		maxElevationSpeed = primarySpeedProfile.updateMaxSpeed(deltaTimeSec)
		prevElevation = currElevation

		if (locks.isLocked) {
			elevationSpeed = 0f
			elevationDirection = 0f
			return
		}

		// Any value outside the four codes leaves the angle unchanged.
		when (realControlState) {
			UP -> rotateInDirection(1f, deltaTimeSec)
			DOWN -> rotateInDirection(-1f, deltaTimeSec)
			CENTER -> center(deltaTimeSec)
			STOP -> stop()
		}
	}

	private fun stop() {
		elevationDirection = 0f
		elevationSpeed = 0f
	}

	/**
	 * The angle advances with the previous step's speed before the speed is ramped, so the first
	 * step from rest does not move. For example, with acceleration 2, dt 0.5 and a max speed of at
	 * least 1, the speed becomes 1 and the next step moves 0.5.
	 */
	private fun rotateInDirection(direction: Float, dt: Float) {
		if (elevationDirection != direction) {
			elevationDirection = direction
			elevationSpeed = 0f
		}

		currElevation += elevationSpeed * dt

		elevationSpeed = moveValueTowards(elevationSpeed, direction * maxElevationSpeed,
				primarySpeedProfile.acceleration * dt)

		// On overshoot the angle is clamped and motion stops; holding the same direction then
		// ramps up from zero again.
		if (currElevation < minElevation || currElevation > maxElevation) {
			currElevation = currElevation.coerceIn(minElevation, maxElevation)
			elevationDirection = 0f
			elevationSpeed = 0f
		}
	}

	private fun center(dt: Float) {
		if (currElevation == defaultElevation) {
			elevationDirection = 0f
			elevationSpeed = 0f
		} else {
			elevationDirection = if (currElevation < defaultElevation) 1f else -1f

			// abs keeps the step heading toward the default even if the speed still has the
			// opposite sign; unlike rotateInDirection, the speed is not zeroed here but ramps
			// toward the new sign.
			currElevation = moveValueTowards(currElevation, defaultElevation, abs(elevationSpeed * dt))

			elevationSpeed = moveValueTowards(elevationSpeed, elevationDirection * maxElevationSpeed,
					primarySpeedProfile.acceleration * dt)
		}
	}

	override fun interpolatePhysicsState(interpolationCoeff: Float) {
		// Linear blend; prev 10, curr 12 and coeff 0.25 give 10.5.
		interpolatedElevation = prevElevation + (currElevation - prevElevation) * interpolationCoeff
	}

	/**
	 * Codes used by userControlState and realControlState.
	 */
	companion object {
		const val STOP = 0
		const val UP = 1
		const val DOWN = 2
		const val CENTER = 3
	}
}
