/*
 * Builds the aiming pipeline for an Isis weapon on a tank entity and exposes it as a
 * TargetingSystem. init uses the IsisCC settings to create a cone-based direction calculator, a
 * target priority calculator and a single-target direction processor. It then combines them into a
 * TargetingSystemImpl, and target passes every call to it. init must run before target,
 * setUpRadius or either property setter, because each of them uses lateinit fields.
 */
package alternativa.tanks.battle.weapons.types.isis.components

import alternativa.math.Vector3
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.types.isis.IsisDirectionCalculator
import alternativa.tanks.battle.weapons.types.isis.IsisTargetPriorityCalculator
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemImpl
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator
import alternativa.tanks.models.weapons.targeting.processor.SingleTargetDirectionProcessor
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisCC

class IsisTargetingSystem : EntityComponent(), TargetingSystem {

    lateinit var directionCalculator: IsisDirectionCalculator
    lateinit var targetPriorityCalculator: IsisTargetPriorityCalculator
    lateinit var targetingSystem: TargetingSystem
    lateinit var directionProcessor: SingleTargetDirectionProcessor

    // Values are only forwarded to the calculators; the backing fields are not written.
    var currentTarget: BattleEntity? = null
        set(value) {
            // Setting this before init throws, because the calculator is not yet initialized.
            targetPriorityCalculator.currentTarget = value
        }

    var preferredDirection: Vector3? = null
        set(value) {
            directionCalculator.preferredDirection = value
        }

    fun init(isisCC: IsisCC) {
        // The entity must already have a TankPhysicsComponent, and its body is passed to the
        // direction processor below.
        val body = entity.getComponent(TankPhysicsComponent::class).body
        directionCalculator = IsisDirectionCalculator(isisCC.coneAngle)

        val baseMode = world.getBaseGameMode()
        targetPriorityCalculator = IsisTargetPriorityCalculator(
            isisCC.radius,
            isisCC.coneAngle,
            baseMode.commonTargetEvaluator,
            baseMode.isisTargetEvaluator,
            isisCC.vampiricMode
        )
        // The processor starts with the same radius that the priority calculator received above.
        directionProcessor =
            SingleTargetDirectionProcessor(body, isisCC.radius, world.scene, true)
        targetingSystem =
            TargetingSystemImpl(directionCalculator, directionProcessor, TargetingDirectionPriorityCalculator(targetPriorityCalculator))
    }

    fun setUpRadius(radius: Float) {
        // Only the processor's maximum distance changes here, and the priority calculator keeps
        // the radius it was given in init.
        directionProcessor.setMaxDistance(radius)
    }

    /**
     * Results reflect whatever current target and preferred direction were already pushed into the
     * calculators.
     */
    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) =
        targetingSystem.target(gunParams, result, forHighlighting)

}
