/*
 * Serves as the railgun's targeting component by wrapping a penetrating targeting system in
 * horizontal aim assist and passing every target call to it. init must run before target. It
 * builds the wrapped system from the entity's tank body, the base game mode's evaluators and tanks
 * on the field, and the world scene.
 */
package alternativa.tanks.battle.weapons.types.railgun

import alternativa.physics.Body
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator
import alternativa.tanks.models.weapons.targeting.PenetratingTargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemWithHorizontalAimAssist
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

class RailgunTargetingSystem : EntityComponent(), TargetingSystem {

    /**
     * Set only in init; calling target earlier throws because the property is lateinit.
     */
    private lateinit var targetingSystem: TargetingSystem

    fun init(autoAiming: VerticalAutoAiming, weakeningCoeff: Float, aimAssistSettings: AimAssistSettings) {
        val body: Body = entity.getComponent(TankPhysicsComponent::class).body
        val baseGameMode: GameMode = getBaseGameMode(world)
        val commonTargetEvaluator: CommonTargetEvaluator = baseGameMode.commonTargetEvaluator
        val railgunTargetEvaluator: RailgunTargetEvaluator = baseGameMode.railgunTargetEvaluator
        // The evaluators, the tanks on the field and the scene all come from the world this
        // component belongs to, so init needs the entity to be in a world.
        val penetratingTargetingSystem = PenetratingTargetingSystem.create(entity, body, autoAiming, weakeningCoeff,
                commonTargetEvaluator, railgunTargetEvaluator, getBaseGameMode(world).tanksOnField, world.scene)
        targetingSystem = TargetingSystemWithHorizontalAimAssist(penetratingTargetingSystem, aimAssistSettings)
    }

    /**
     * Pure delegation: the wrapped system fills result, and forHighlighting is passed on
     * unchanged.
     */
    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        targetingSystem.target(gunParams, result, forHighlighting)
    }

}
