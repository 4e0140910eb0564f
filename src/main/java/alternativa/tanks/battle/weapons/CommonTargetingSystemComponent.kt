/*
 * Exposes the common targeting system as an entity component. init builds a CommonTargetingSystem
 * for the owning tank's physics body, using the game mode's target evaluator, the tanks on the
 * field and the scene. It then wraps that system in horizontal aim assist, and target passes every
 * call to the wrapper.
 */
package alternativa.tanks.battle.weapons

import alternativa.tanks.battle.modes.baseGameMode
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapons.targeting.CommonTargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemWithHorizontalAimAssist
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

class CommonTargetingSystemComponent : EntityComponent(), TargetingSystem {
    /**
     * Because this is lateinit, calling target before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var targetingSystem: TargetingSystem

    /**
     * Even with the default NO_ASSIST settings, the system is still wrapped in
     * TargetingSystemWithHorizontalAimAssist.
     */
    fun init(autoAiming: VerticalAutoAiming, maxFiringDistance: Float, fullDamageDistance: Float,
             shotFromMuzzle: Boolean, aimAssistSettings: AimAssistSettings = AimAssistSettings.NO_ASSIST) {
        // The body is read from the entity's TankPhysicsComponent, so that component must exist
        // before init runs.
        val body = entity.getComponent(TankPhysicsComponent::class).body
        val commonTargetEvaluator = world.baseGameMode.commonTargetEvaluator
        targetingSystem = TargetingSystemWithHorizontalAimAssist(
                CommonTargetingSystem.create(
                        entity, body, autoAiming, maxFiringDistance, fullDamageDistance,
                        commonTargetEvaluator, world.baseGameMode.tanksOnField, world.scene,
                        shotFromMuzzle, null
                ), aimAssistSettings)
    }

    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        targetingSystem.target(gunParams, result, forHighlighting)
    }
}
