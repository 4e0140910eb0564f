/*
 * Shaft weapon targeting component with two paths. Ordinary targeting goes through an aim-assist
 * wrapper around a targeting system built in init. During manual aiming, the component is
 * registered as a tick function between StartAimingMessage and StopAimingMessage. Each tick it
 * casts a ray along the barrel, pitched by the aiming controller, and stores hitPoint, hasHitPoint
 * and target. initComponent must run before init, and init before target() or the first tick,
 * because every dependency is lateinit.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.tankskin.DetailedCollisionDetector
import alternativa.tanks.battle.objects.tank.tankskin.DetailedCollisionGeometry
import alternativa.tanks.battle.objects.tank.tankskin.DetailedGeometryRaycastFilter
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapons.targeting.ShaftTargetingSystemBuilder
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemWithHorizontalAimAssist

import java.util.HashSet

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

class ShaftTargetingSystem : EntityComponent(), TargetingSystem, TickFunction {
    /**
     * This tick group only matters while manual mode has registered the component with the world.
     */
    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    private lateinit var detailedCollisionDetector: DetailedCollisionDetector
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var shaftAimingController: ShaftAimingController

    /**
     * Built in init. target() never calls it directly; it only reaches it through
     * arcadeTargetingSystem.
     */
    private lateinit var shaftTargetingSystem: TargetingSystem
    private lateinit var arcadeTargetingSystem: TargetingSystem

    /**
     * Holds the last ray hit, including static geometry. It is meaningful only while hasHitPoint
     * is true; target is then null for non-entity hits.
     */
    val hitPoint = Vector3()
    var hasHitPoint = false
        private set
    var target: BattleEntity? = null
        private set
    private var healingMode: Boolean = false

    /**
     * Requires DetailedCollisionDetector on the game-mode entity, and GunParamsCalculator and
     * ShaftAimingController on this entity.
     */
    override fun initComponent() {
        detailedCollisionDetector = getGameModeEntity(world).getComponent<DetailedCollisionDetector>()
        gunParamsCalculator = entity.getComponent<GunParamsCalculator>()
        shaftAimingController = entity.getComponent<ShaftAimingController>()

        entity.on<StartAimingMessage> { activateManualMode() }
        entity.on<StopAimingMessage> { deactivateManualMode() }
    }

    fun init(
        autoAiming: VerticalAutoAiming,
        fullDamageDistance: Float,
        aimAssistSettings: AimAssistSettings,
        healingMode: Boolean
    ) {
        val tankBody = entity.getComponent<TankPhysicsComponent>().body
        val mode = world.getBaseGameMode()

        shaftTargetingSystem = ShaftTargetingSystemBuilder.create(entity, tankBody, autoAiming, fullDamageDistance, ShaftTargetEvaluator(mode.commonTargetEvaluator, healingMode), mode.tanksOnField, world.scene)
        // Wraps the shaft system so that target() gets horizontal aim assist configured by
        // aimAssistSettings.
        arcadeTargetingSystem = TargetingSystemWithHorizontalAimAssist(shaftTargetingSystem, aimAssistSettings)
        this.healingMode = healingMode
    }

    private fun activateManualMode() {
        world.addTickFunction(this)
    }

    /**
     * Only target is reset. hitPoint and hasHitPoint keep the values from the last tick.
     */
    private fun deactivateManualMode() {
        target = null
        world.removeTickFunction(this)
    }
    
    override fun tick(time: Int, deltaMillis: Int) {
        calculateHitPointForAimedShot()
    }

    /**
     * These objects are reused across ticks and overwritten by each calculation.
     */
    private val matrix = Matrix3()
    private val barrelDirection = Vector3()
    private val raycastResult = DetailedCollisionDetector.RaycastResult()
    private val raycastFilter = RaycastFilter()
    
    private fun calculateHitPointForAimedShot() {
        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        val elevationAxis = barrelParams.elevationAxis
        // Builds a rotation about the barrel's elevation axis by the interpolated pitch. The next
        // three lines multiply that matrix by the base barrel direction.
        matrix.init(elevationAxis, shaftAimingController.interpolatedBarrelPitch)
        val b = barrelParams.direction
        barrelDirection.x = matrix.m00 * b.x + matrix.m01 * b.y + matrix.m02 * b.z
        barrelDirection.y = matrix.m10 * b.x + matrix.m11 * b.y + matrix.m12 * b.z
        barrelDirection.z = matrix.m20 * b.x + matrix.m21 * b.y + matrix.m22 * b.z

        // Stops the ray from hitting the shooter's own tank.
        raycastFilter.exclude(entity)
        // Each rejected turret hit adds that entity to the filter and the ray is cast again. The
        // loop ends on a miss, a static hit or an accepted entity. Each pass excludes one more
        // entity, so rejections cannot repeat.
        while (true) {
            hasHitPoint = detailedCollisionDetector.raycast(barrelParams.barrelOrigin, barrelDirection, 100000f, raycastResult, raycastFilter)
            if (hasHitPoint) {
                val hitEntity = raycastResult.entity
                hitPoint.init(raycastResult.point)

                // A hit with no entity means static geometry. hasHitPoint stays true but there is
                // no target.
                if (hitEntity == null) {
                    target = null
                    break
                }

                if (isValidHitPoint(hitEntity, raycastResult.collisionShape, raycastResult.point)) {
                    target = hitEntity
                    break
                } else {
                    raycastFilter.exclude(hitEntity)
                }
            } else {
                target = null
                break
            }
        }
        // Clearing the result and the filter means exclusions from this tick do not carry into the
        // next one.
        raycastResult.clear()
        raycastFilter.clear()
    }

    /**
     * Отсекаем возможность выбора в качестве цели башню танка, попавшую в перекрестие, если между точкой попадания и ближайшим стволом находится препятствие.
     */
    private fun isValidHitPoint(target: BattleEntity, shape: CollisionShape, worldHitPoint: Vector3): Boolean {
        // Only turret-material hits are checked; any other shape on an entity is accepted at once.
        if (shape.material == DetailedCollisionGeometry.TURRET_MATERIAL) {
            getVectorToNearestBarrelOrigin(target, worldHitPoint, vectorToTargetBarrelOrigin)
            // Casts from the hit point along the unnormalised vector to the barrel, with limit 1,
            // against static geometry. The hit is valid only when nothing static lies in the way.
            return !world.collisionDetector.raycastStatic(worldHitPoint, vectorToTargetBarrelOrigin, 1f, 16, rayHit).also { rayHit.clear() }
        }
        return true
    }

    private val vectorToTargetBarrelOrigin = Vector3()
    private val rayHit = RayHit()

    /**
     * Chooses the muzzle with the smallest squared distance to worldPoint. For squared distances 9
     * and 4, the second muzzle wins. It then writes barrelOrigin minus worldPoint into result.
     */
    private fun getVectorToNearestBarrelOrigin(target: BattleEntity, worldPoint: Vector3, result: Vector3) {
        val targetGunParamsCalculator = target.getComponent<GunParamsCalculator>()
        val targetDescriptorComponent = target.getComponent<TurretDescriptorComponent>()
        val size = targetDescriptorComponent.descriptor.muzzles.size
        var minDistance = Float.MAX_VALUE
        for (i in 0 until size) {
            val barrelParams = targetGunParamsCalculator.getBarrelParams(i.toByte())
            val distance = worldPoint.squaredDistance(barrelParams.barrelOrigin)
            if (distance < minDistance) {
                minDistance = distance
                result.init(barrelParams.barrelOrigin)
            }
        }
        result.subtract(worldPoint)
    }

    /**
     * Uses the aim-assisted system only. It does not read the hitPoint or target found during
     * manual aiming.
     */
    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        arcadeTargetingSystem.target(gunParams, result, forHighlighting)
    }

    /**
     * Lets the ray through every entity except those excluded. invoke returns false for excluded
     * ones, so the detector skips them.
     */
    inner class RaycastFilter : DetailedGeometryRaycastFilter {

        private val excludedEntities = HashSet<BattleEntity>()

        fun exclude(entity: BattleEntity) {
            excludedEntities.add(entity)
        }

        fun clear() {
            excludedEntities.clear()
        }

        override fun invoke(target: BattleEntity): Boolean {
            return !excludedEntities.contains(target)
        }

    }
}
