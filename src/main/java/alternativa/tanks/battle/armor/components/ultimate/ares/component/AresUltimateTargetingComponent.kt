/*
 * Supplies the Ares ultimate's shot direction as an entity component. init stores the aiming
 * limits and settings. startComponent then builds a common targeting system for this tank's body,
 * game mode evaluator, tanks on the field, scene and team, and wraps it with horizontal aim
 * assist. target only forwards to that wrapped system, so startComponent must have run before any
 * call.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares.component

import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapons.targeting.CommonTargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemWithHorizontalAimAssist

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings

internal class AresUltimateTargetingComponent : EntityComponent(), UltimateTargetingSystem {

    /**
     * Defaults to no assist when init is called without settings.
     */
    var aimAssistSettings = AimAssistSettings.NO_ASSIST
    lateinit var autoAiming: VerticalAutoAiming
    private var maxFiringDistance: Float = 0.toFloat()
    private var fullDamageDistance: Float = 0.toFloat()
    private var shotFromMuzzle: Boolean = false
    private lateinit var targetingSystem: TargetingSystem

    /**
     * Must be called before startComponent, which reads autoAiming; leaving it out throws there,
     * because autoAiming is lateinit.
     */
    fun init(autoAiming: VerticalAutoAiming, maxFiringDistance: Float,
             fullDamageDistance: Float,
             shotFromMuzzle: Boolean,
             aimAssistSettings: AimAssistSettings = AimAssistSettings.NO_ASSIST) {
        this.autoAiming = autoAiming
        this.maxFiringDistance = maxFiringDistance;
        this.fullDamageDistance = fullDamageDistance;
        this.shotFromMuzzle = shotFromMuzzle
        this.aimAssistSettings = aimAssistSettings
    }

    override fun startComponent() {
        val physicsComponent = entity.getComponent(TankPhysicsComponent::class)
        targetingSystem = CommonTargetingSystem.create(entity, physicsComponent.body,
                autoAiming,
                maxFiringDistance,
                fullDamageDistance,
                getBaseGameMode(world).commonTargetEvaluator,
                getBaseGameMode(world).tanksOnField,
                world.scene,
                shotFromMuzzle, getTeam(entity)).let {
            // Every target request goes through the aim assist wrapper; with NO_ASSIST, it is the
            // settings object that decides how much help is given.
            TargetingSystemWithHorizontalAimAssist(it, aimAssistSettings)
        }

    }

    /**
     * Fails with an uninitialized property error if called before startComponent has built
     * targetingSystem.
     */
    override fun target(gunParams: GlobalGunParams, result: TargetingResult, forHighlighting: Boolean) {
        targetingSystem.target(gunParams, result, forHighlighting)
    }
}
