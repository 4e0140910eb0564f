/*
 * Shows the weapon's laser beam while enabled is true. Setting enabled registers a post-physics
 * tick; clearing it removes the tick and kills the fading effect. Each tick hides the beam when
 * the turret is under ground, and otherwise colours it by team relation and shows it. The beam
 * takes its origin from the gun's laser muzzle position and its direction from a provider that
 * eases visualDirectionUp toward directionUp. initComponent must run before enabled is first set,
 * because the setter uses laserEffect.
 */
package alternativa.tanks.battle.weapons.laserpointer.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.sfx.laser.LaserEffect
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.utils.changeNotifier
import tanks.client.lobby.redux.battle.hud.TeamRelation
import kotlin.math.sqrt

/**
 * Describes the weapon mounted with laser pointer sight.
 */
class WeaponLaserPointer : EntityComponent(), TickFunction {

	private lateinit var gunParamsCalculator: GunParamsCalculator
	private lateinit var laserEffect: FadingLaserEffect

	private lateinit var body: Body

	private var redColor: Int = 0
	private var greenColor: Int = 0
	/**
	 * Fraction of the remaining gap closed per direction request. For example, 0.5 moves visual 0
	 * toward 1 as 0.5, then 0.75.
	 */
	private var easingCoeff: Float = 0.toFloat()

	/**
	 * Lags behind directionUp; resetVisualDirectionUp snaps it to the current value with no
	 * easing.
	 */
	private var visualDirectionUp: Float = 0.toFloat()

	/**
	 * True value when laser effect should be visible.
	 */
	var enabled: Boolean by changeNotifier(false) { newEnabled ->
		if (newEnabled) {
			world.addTickFunction(this)
		} else {
			world.removeTickFunction(this)
			laserEffect.kill()
		}
	}

	var directionUp: Float = 0.toFloat()
		/**
		 * Sets sine of the vertical ray direction angle relative to ground.
		 */
		set(directionUp) {
			// Clamping keeps sqrt(1 - up*up) in calculateRayDirection real. For example, 1.3 is
			// stored as 1.
			field = directionUp.coerceIn(-1f, 1f)
		}

	override val tickGroup = TickGroup.AFTER_PHYSICS_1

	fun init(redColor: Int, greenColor: Int, easingCoeff: Float) {
		this.redColor = redColor
		this.greenColor = greenColor
		this.easingCoeff = easingCoeff
	}

	private fun createLaserEffect() = LaserEffect(world, this::originProvider, this::directionProvider)

	private fun originProvider(result: Vector3) {
		val laserParams = gunParamsCalculator.laserParams
		result.init(laserParams.muzzlePosition)
	}

	private fun directionProvider(result: Vector3) {
		val laserParams = gunParamsCalculator.laserParams
		// Eases the visual direction towards the current direction
		visualDirectionUp += easingCoeff * (directionUp - visualDirectionUp)
		// Each call advances the easing one step, so how fast the beam turns depends on how often
		// the effect requests a direction.
		calculateRayDirection(visualDirectionUp, laserParams, result)
	}

	/**
	 * Sets the visual ray direction to match the current direction.
	 */
	fun resetVisualDirectionUp() {
		visualDirectionUp = directionUp
	}

	override fun initComponent() {
		gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
		body = entity.getComponent(TankPhysicsComponent::class).body
		// The created LaserEffect is wrapped with a 0.2 fade time.
		laserEffect = FadingLaserEffect(createLaserEffect(), FADE_TIME)
	}

	override fun destroyComponent() {
		laserEffect.effect.dispose()
	}

	private fun calculateRayDirection(up: Float, laserParams: GlobalGunParams, result: Vector3) {
		// The input is a sine, so this is the cosine of the same angle. For example, up 0.6 gives
		// 0.8.
		val horizontalComponent = sqrt(1f - up * up)
		laserParams.elevationAxis.let { elevationAxis ->
			laserParams.direction.let { direction ->
				upAxis.x = elevationAxis.y * direction.z - elevationAxis.z * direction.y
				upAxis.y = elevationAxis.z * direction.x - elevationAxis.x * direction.z
				upAxis.z = elevationAxis.x * direction.y - elevationAxis.y * direction.x
			}
		}
		// Reset result with init() before the two weighted components are added with +=.
		result.init()
		laserParams.direction.let {
			result.x += horizontalComponent * it.x
			result.y += horizontalComponent * it.y
			result.z += horizontalComponent * it.z
		}
		// If direction and upAxis are unit length and perpendicular, the result has length
		// sqrt(0.8² + 0.6²) = 1 for up 0.6.
		result.x += up * upAxis.x
		result.y += up * upAxis.y
		result.z += up * upAxis.z
	}

	override fun tick(time: Int, deltaMillis: Int) {
		val laserParams = gunParamsCalculator.laserParams
		// The check runs every tick, so the beam reappears as soon as the turret is above ground
		// again.
		if (BattleUtils.isTurretUnderGround(body, laserParams)) {
			laserEffect.kill()
		} else {
			updateColor()
			laserEffect.show(world)
		}
	}

	private fun updateColor() {
		val mode = world.getBaseGameMode()
		// With no relation the colour is left unchanged, but the effect is still shown.
		val relation = mode.getTeamRelation(entity) ?: return
		val colorForCurrentTarget = when (relation) {
			TeamRelation.ALLY -> greenColor
			TeamRelation.ENEMY -> redColor
		}
		laserEffect.effect.setColor(colorForCurrentTarget, world.effectsTexturesRegistry)
	}

	companion object {

		/**
		 * Scratch axis shared by all instances and overwritten on each calculateRayDirection call.
		 */
		private val upAxis = Vector3()

		/**
		 * Fade time of the laser effect.
		 */
		private const val FADE_TIME = 0.2f
	}
}
