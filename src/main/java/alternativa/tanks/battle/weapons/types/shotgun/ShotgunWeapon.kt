/*
 * Shotgun entity component that plugs targeting into the shot flow and turns each real shot into
 * an aimed-shot message. init stores the configuration and must run before initComponent, which
 * reads those lateinit fields to build a ShotgunTargetingSystem on the tank's physics body and
 * wraps it in horizontal aim assist. Each RealShotMessage then targets from the current barrel
 * parameters and forwards the chosen direction with the hit entities.
 */
package alternativa.tanks.battle.weapons.types.shotgun

import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.discrete.AimedShotMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemWithHorizontalAimAssist

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC

/**
 * Component of the shotgun.
 */
class ShotgunWeapon : EntityComponent() {
    private lateinit var pelletDirectionCalculator: PelletDirectionCalculator
    private lateinit var autoAiming: VerticalAutoAiming
    private lateinit var commonTargetEvaluator: CommonTargetEvaluator
    private lateinit var shotgunAimingCC: ShotGunAimingCC
    private var maxDistance = 0f
    private val targetingResult: TargetingResult = TargetingResult()
    lateinit var targetingSystem: TargetingSystem
        private set
    private val targets = ArrayList<BattleEntity>()
    private lateinit var aimAssistSettings: AimAssistSettings
    private lateinit var gunParamsCalculator: GunParamsCalculator

    fun init(
        maxDistance: Float = 0f,
        pelletDirectionCalculator: PelletDirectionCalculator,
        autoAiming: VerticalAutoAiming,
        shotgunAimingCC: ShotGunAimingCC,
        aimAssistSettings: AimAssistSettings
    ) {
        this.maxDistance = maxDistance
        this.pelletDirectionCalculator = pelletDirectionCalculator
        this.autoAiming = autoAiming
        // The evaluator is taken from the world's game mode here, so the world must already be
        // reachable when init runs.
        this.commonTargetEvaluator = getBaseGameMode(world).commonTargetEvaluator
        this.shotgunAimingCC = shotgunAimingCC
        this.aimAssistSettings = aimAssistSettings
    }

    override fun initComponent() {
        // The component needs a GunParamsCalculator and a TankPhysicsComponent on the same entity
        // when it initializes.
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)

        val targetingSystem = ShotgunTargetingSystem(
            maxDistance,
            pelletDirectionCalculator,
            autoAiming,
            commonTargetEvaluator,
            world.scene,
            entity.getComponent(TankPhysicsComponent::class).body,
            shotgunAimingCC
        )
        // The local val shadows this property, and only the property keeps the aim-assist wrapper
        // around the shotgun system.
        this.targetingSystem = TargetingSystemWithHorizontalAimAssist(targetingSystem, aimAssistSettings)

        entity.on(RealShotMessage::class, 0, false) {
            targetingResult.use {
                val gunParams = gunParamsCalculator.getBarrelParams()
                // This call is qualified with this. so that it reaches the wrapper property and
                // not the shadowing local val.
                this.targetingSystem.target(gunParams, targetingResult)
                // One list is reused for every shot, so it is cleared first, and the same instance
                // is handed to each message.
                targets.clear()

                targetingResult.getTargetHits().forEach {
                    // Each hit body's data is cast to BattleEntity, and the targets keep the order
                    // in which the result returns its hits.
                    targets.add(it.shape.body.data as BattleEntity)
                }
                // The message carries the direction targeting picked, which may differ from the
                // raw barrel direction.
                entity.send(AimedShotMessage(targetingResult.direction, targets))
            }
        }
    }
}
