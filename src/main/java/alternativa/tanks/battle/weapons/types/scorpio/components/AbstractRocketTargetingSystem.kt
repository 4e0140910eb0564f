/*
 * Builds the targeting pipeline for a rocket weapon and passes target queries on to it. init
 * stores the range, the vertical auto-aiming limits and the aim-assist settings. initComponent
 * must run after init because it reads those values to assemble the pipeline: a sector direction
 * calculator, a direction processor supplied by the subclass, and a shared priority calculator,
 * all wrapped in horizontal aim assist. priorityCalculator and ownersBody are public, so other
 * components can read them once initialization is done.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.physics.Body
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.rocketlauncher.weapon.salvo.RocketLauncherPriorityCalculator
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemImpl
import alternativa.tanks.models.weapons.targeting.TargetingSystemWithHorizontalAimAssist
import alternativa.tanks.models.weapons.targeting.direction.sector.SectorDirectionCalculator
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator
import alternativa.tanks.models.weapons.targeting.processor.TargetingDirectionProcessor
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

abstract class AbstractRocketTargetingSystem : EntityComponent(), TargetingSystem {
    private var maxDistance: Float = 0f
    private lateinit var autoAiming: VerticalAutoAiming
    private lateinit var aimAssistSettings: AimAssistSettings
    lateinit var priorityCalculator: RocketLauncherPriorityCalculator
    lateinit var ownersBody: Body
    private lateinit var targetingSystem: TargetingSystem

    fun init(maxDistance: Float, autoAiming: VerticalAutoAiming, aimAssistSettings: AimAssistSettings) {
        this.maxDistance = maxDistance
        this.autoAiming = autoAiming
        this.aimAssistSettings = aimAssistSettings
    }

    override fun initComponent() {
        ownersBody = entity.getComponent<TankPhysicsComponent>().body
        priorityCalculator = RocketLauncherPriorityCalculator(
            maxDistance,
            autoAiming.maxAngle,
            world.getBaseGameMode().commonTargetEvaluator
        )

        // This one TargetingDirectionPriorityCalculator goes both to the sector calculator and to
        // TargetingSystemImpl, so candidate directions and final results are ranked by the same
        // rule, built on priorityCalculator.
        val directionPriorityCalculator = TargetingDirectionPriorityCalculator(priorityCalculator)
        targetingSystem = TargetingSystemWithHorizontalAimAssist(
            TargetingSystemImpl(
                SectorDirectionCalculator(
                    entity, -autoAiming.elevationAngleDown,
                    autoAiming.elevationAngleUp,
                    maxDistance,
                    world.getBaseGameMode().tanksOnField,
                    directionPriorityCalculator
                ),
                createTargetingDirectionProcessor(maxDistance, autoAiming, aimAssistSettings),
                directionPriorityCalculator
            ),
            aimAssistSettings
        )
    }

    /**
     * Each subclass decides here how candidate directions are processed. It is called once from
     * initComponent with the values stored by init.
     */
    abstract fun createTargetingDirectionProcessor(
        maxDistance: Float,
        autoAiming: VerticalAutoAiming,
        aimAssistSettings: AimAssistSettings
    ): TargetingDirectionProcessor

    /**
     * Delegates straight to the assembled pipeline, so it depends on initComponent having run
     * first.
     */
    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) =
        targetingSystem.target(gunParams, result, forHighlighting)
}
