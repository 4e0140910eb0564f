/*
 * Floats a drone model above a tank's turret, fading it in and out and steering its position and
 * heading with damped springs. Battle add and remove messages register and unregister the tick and
 * the model with the world. Reload and readiness messages set the flags that decide whether the
 * drone may appear. Each tick advances a four-state machine. While not INVISIBLE, it also updates
 * position and heading from the turret's world position and from either the camera or the barrel
 * direction.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.math.clampAngle
import alternativa.math.clampAngleDelta
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.utils.DampedSpring
import alternativa.tanks.battle.utils.DampedSpring3D
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.entity.EntityComponent
import kotlin.math.atan2
import kotlin.math.sin

class DroneComponent : EntityComponent(), TickFunction {
	/**
	 * Spring-smoothed drone position before the vertical bob, carried between ticks and snapped to
	 * the turret when activation starts.
	 */
	private val basePosition = Vector3()
	private val positionSpring = DampedSpring3D(10f, 0.7f)
	private val directionSpring = DampedSpring(10f, 1f)
	private lateinit var object3d: Object3D
	private lateinit var hull: HullComponent
	private lateinit var tankPhysics: TankPhysicsComponent
	private lateinit var tankComponent: TankComponent
	private lateinit var gunParamsCalculator: GunParamsCalculator
	private var state = State.INVISIBLE
	/**
	 * Milliseconds that canBeShown has held true without a break; reset to 0 on battle add or
	 * whenever showing is not allowed.
	 */
	private var activationTime = 0
	private var isDroneReady = false
	private var reloadTimeLeftMs = 0

	override val tickGroup: TickGroup
		get() = TickGroup.EFFECTS

	/**
	 * Must run before the battle add, battle remove and destroy paths, since they all use
	 * object3d.
	 */
	fun init(object3d: Object3D, isDroneReady: Boolean, reloadTimeLeftMs: Int = 0) {
		this.object3d = object3d
		object3d.visible = false
		this.isDroneReady = isDroneReady
		this.reloadTimeLeftMs = reloadTimeLeftMs
	}

	override fun initComponent() {
		gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
		tankComponent = entity.getComponent(TankComponent::class)
		tankPhysics = entity.getComponent(TankPhysicsComponent::class)
		hull = entity.getComponent(HullComponent::class)

		entity.on(AddToBattleMessage::class, 0, false) {
			activationTime = 0
			world.addTickFunction(this)
			world.addObject(object3d)
		}
		entity.on(RemoveFromBattleMessage::class, 0, false) {
			world.removeTickFunction(this)
			world.removeObject(object3d)
		}
		// A reload restarts the countdown and also clears readiness, so the drone stays hidden
		// until both allow it again.
		entity.on(DroneReloadMessage::class, 0, false) {
			reloadTimeLeftMs = it.durationMillis
			isDroneReady = false
		}
		entity.on(DroneReadinessMessage::class, 0, false) {
			isDroneReady = it.isReady
		}
	}

	override fun destroyComponent() {
		world.removeObject(object3d)
		world.removeTickFunction(this)
	}

	override fun tick(time: Int, deltaMillis: Int) {
		reloadTimeLeftMs -= deltaMillis

		if (canBeShown()) {
			activationTime += deltaMillis
			// With 16 ms ticks the drone starts appearing on the 63rd unbroken tick, the first
			// whose total (1008) exceeds 1000.
			if (state == State.INVISIBLE && activationTime > 1000) {
				state = State.ACTIVATION
				object3d.visible = true
				object3d.alpha = 0f
				// Resetting both springs and snapping basePosition to the turret keeps the drone
				// from gliding in from where it last vanished.
				positionSpring.reset()
				directionSpring.reset()
				getTurretPosition(basePosition)
			}
		} else {
			activationTime = 0
			// Only ACTIVE starts a fade-out here; ACTIVATION and DEACTIVATION keep their state.
			if (state == State.ACTIVE) {
				state = State.DEACTIVATION
			}
		}
		if (state != State.INVISIBLE) {
			val dt = 0.001f * deltaMillis
			updatePosition(dt, time)
			updateDirection(dt)
		}
		// Alpha moves 0.002 per millisecond, so a full fade in or out takes 500 ms.
		if (state == State.ACTIVATION) {
			object3d.alpha += 0.002f * deltaMillis
			if (object3d.alpha >= 1f) {
				state = State.ACTIVE
			}
		} else if (state == State.DEACTIVATION) {
			object3d.alpha -= 0.002f * deltaMillis
			if (object3d.alpha <= 0f) {
				state = State.INVISIBLE
				object3d.visible = false
			}
		}
	}

	/**
	 * A possessed entity skips the ground check; other tanks hide the drone while the upward ray
	 * hits static geometry.
	 */
	private fun canBeShown(): Boolean {
		return isDroneReady &&
				reloadTimeLeftMs <= 0 &&
				tankComponent.state == ClientTankState.ACTIVE &&
				(entity.isPossessed || !isUnderGround)
	}

	// Casts a ray upwards from the turret; a static hit means the turret is covered
	private val isUnderGround: Boolean
		get() {
			getTurretPosition(position)
			return world.collisionDetector.raycastStatic(position, Vector3.Z_AXIS, 350f, 16)
		}

	private fun updatePosition(dt: Float, time: Int) {
		getTurretPosition(targetPosition)
		// Possessed drones hover 150 units up and 200 units along the camera's right axis; others
		// hover 350 units straight up.
		val heightOffset = if (entity.isPossessed) zOffsetPossessed else zOffsetOther
		targetPosition.z = targetPosition.z + heightOffset
		if (entity.isPossessed) {
			val camera = world.cameraManager.camera
			val right = camera.rightAxis
			targetPosition.x += right.x * xOffset
			targetPosition.y += right.y * xOffset
			targetPosition.z += right.z * xOffset
		}
		// basePosition is passed as both current value and result, so the smoothed position
		// carries over to the next tick.
		positionSpring.update(dt, basePosition, targetPosition, basePosition)
		position.init(basePosition)
		// The sine bob of amplitude 25 is added after the spring, so it moves only the shown
		// position and not the spring state.
		position.z += zOffsetAmplitude * sin(zOffsetFreq * time)
		object3d.setPosition(position)
	}

	// Transforms the hull's turret mount point into world space
	private fun getTurretPosition(result: Vector3) {
		val m = tankPhysics.interpolatedMatrix
		val mountPoint = hull.turretMountPoint
		result.x = m.m00 * mountPoint.x + m.m01 * mountPoint.y + m.m02 * mountPoint.z + m.m03
		result.y = m.m10 * mountPoint.x + m.m11 * mountPoint.y + m.m12 * mountPoint.z + m.m13
		result.z = m.m20 * mountPoint.x + m.m21 * mountPoint.y + m.m22 * mountPoint.z + m.m23
	}

	private fun updateDirection(dt: Float) {
		val possessed = entity.isPossessed
		val direction = if (possessed) world.cameraManager.camera.forwardAxis else gunParamsCalculator.getBarrelParams().direction
		// Yaw in the XY plane measured from +Y: direction (0,1) gives 0 and direction (1,0) gives
		// -π/2.
		val targetDirection = atan2(-direction.x, direction.y)
		val currentDirection = clampAngleDelta(object3d.rotationZ, targetDirection)
		// The spring damps the offset between the current rotation and the target toward 0, and
		// adding it back to the target gives the new heading.
		val directionDelta = directionSpring.update(dt, currentDirection, 0f)
		object3d.rotationZ = clampAngle(targetDirection + directionDelta)
	}

	internal enum class State {
		ACTIVATION, DEACTIVATION, ACTIVE, INVISIBLE
	}

	companion object {
		private const val xOffset = 200f
		private const val zOffsetPossessed = 150f
		private const val zOffsetOther = 350f

		private const val zOffsetAmplitude = 25f
		private const val zOffsetFreq = 0.001256637f

		const val TRANSITION_TIME_MS = 500
		private const val ALPHA_SPEED = 1f / TRANSITION_TIME_MS
		const val WARMUP_TIME = 1000

		/**
		 * Scratch vectors shared by every DroneComponent; each use fully overwrites them before
		 * reading, so no value survives between calls.
		 */
		private val targetPosition = Vector3()
		private val position = Vector3()
		private val rayHit = RayHit()
	}
}
