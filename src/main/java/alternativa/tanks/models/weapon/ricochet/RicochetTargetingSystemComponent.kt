/*
 * Builds the ricochet targeting system for a tank entity and forwards targeting requests to it.
 * init stores the aiming parameters and has to run before initComponent, which reads them together
 * with the tank's physics body and the game mode's ricochet target evaluator. initComponent builds
 * a RicochetTargetingSystem and wraps it in TargetingSystemWithHorizontalAimAssist configured by
 * aimAssistSettings. target delegates to that wrapper, so it cannot be used before initComponent
 * has set the lateinit targetingSystem.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.battle.modes.baseGameMode
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemWithHorizontalAimAssist
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

class RicochetTargetingSystemComponent : EntityComponent(), TargetingSystem {

    private lateinit var targetingSystem: TargetingSystem
    private lateinit var aimingParams: VerticalAutoAiming
    private var maxDistance: Float = 0f
    private var maxRicochetCount = 0
    private var maxRicochetAngle: Float = 0f
    private lateinit var aimAssistSettings: AimAssistSettings

    fun init(aimingParams: VerticalAutoAiming, maxDistance: Float, maxRicochetCount: Int, maxRicochetAngle: Float, aimAssistSettings: AimAssistSettings) {
        this.aimingParams = aimingParams
        this.maxDistance = maxDistance
        this.maxRicochetCount = maxRicochetCount
        this.maxRicochetAngle = maxRicochetAngle
        this.aimAssistSettings = aimAssistSettings
    }

    override fun initComponent() {
        // Passing the tank's own body lets the targeting system skip it on a ray's first segment
        // and drop rays that bounce back into it.
        val shooterBody = entity.getComponent<TankPhysicsComponent>().body
        val baseTargetingSystem = RicochetTargetingSystem(
                shooterBody,
                aimingParams,
                maxDistance,
                maxRicochetCount,
                maxRicochetAngle,
                world.baseGameMode.ricochetTargetEvaluator,
                world
        )
        // All targeting goes through the aim-assist wrapper; the ricochet system is reached only
        // through it.
        targetingSystem = TargetingSystemWithHorizontalAimAssist(baseTargetingSystem, aimAssistSettings)
    }

    /**
     * forHighlighting is passed through unchanged; when it is true the ricochet system allows no
     * bounces.
     */
    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        targetingSystem.target(gunParams, result, forHighlighting)
    }
}
