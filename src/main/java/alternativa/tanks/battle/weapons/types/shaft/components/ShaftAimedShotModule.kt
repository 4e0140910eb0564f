/*
 * Fires an aimed shot when ShootAimedMessage arrives. It first sends state-correction and shot
 * notifications, then reads the targeting system's current hit point and target. From these it
 * classifies the result as a miss, a static hit or a tank hit and sends the matching message. The
 * reported direction is barrel 0's direction rotated about its elevation axis by the aiming
 * controller's interpolated pitch.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.shaft.AimedShotHit
import alternativa.tanks.battle.weapons.types.shaft.StaticHit
import alternativa.tanks.battle.weapons.types.shaft.TargetHit
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedMissMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedShotMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedStaticHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedTankHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.ShootAimedMessage
import alternativa.tanks.entity.EntityComponent

class ShaftAimedShotModule : EntityComponent() {
    companion object {
        /**
         * Scratch objects shared by all instances; hit results receive clones, so reusing these on
         * the next shot leaves earlier results unchanged.
         */
        private val barrelDirection = Vector3()
        private val matrix = Matrix3()
    }
    
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var shaftAimingController: ShaftAimingController
    private lateinit var shaftTargetingSystem: ShaftTargetingSystem

    override fun initComponent() {
        // All three collaborators are fetched once here, so they must already be on the entity
        // when this component initialises.
        gunParamsCalculator = entity.getComponent()
        shaftAimingController = entity.getComponent()
        shaftTargetingSystem = entity.getComponent()

        entity.on<ShootAimedMessage> { shoot(it.shotEnergy) }
    }

    private fun shoot(shotEnergy: Float) {
        // Correction and shot notifications are sent before the targeting state is read, so their
        // listeners run before any outcome message.
        entity.send(FullStateCorrectionMessage)

        entity.send(AimedShotMessage)
        entity.send(ShotMessage.get(0))

        // Only null and the two shown subtypes are handled; any other AimedShotHit sends no
        // outcome message.
        val shotResult: AimedShotHit? = getShotResult()
        if (shotResult == null) {
            onMiss()
        } else if (shotResult is StaticHit) {
            onStaticHit(shotResult)
        } else if (shotResult is TargetHit) {
            onTargetHit(shotEnergy, shotResult)
        }
    }

    private fun getShotResult(): AimedShotHit? {
        // No hit point means a miss. A hit point with no target is a static hit, and a hit point
        // with a target is a tank hit.
        return if (shaftTargetingSystem.hasHitPoint) {
            getBarrelDirection(barrelDirection)
            val hitPoint = shaftTargetingSystem.hitPoint.clone()
            val target = shaftTargetingSystem.target
            if (target == null) StaticHit(hitPoint, barrelDirection.clone())
            else TargetHit(target, hitPoint, barrelDirection.clone())
        } else {
            null
        }
    }

    private fun getBarrelDirection(direction: Vector3) {
        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        matrix.init(
            barrelParams.elevationAxis,
            shaftAimingController.interpolatedBarrelPitch
        )
        // Rotate the barrel direction by the aiming pitch
        val source = barrelParams.direction
        // Each output component is the dot product of one matrix row with barrelParams.direction,
        // written out to avoid allocating a vector.
        direction.x = matrix.m00 * source.x + matrix.m01 * source.y + matrix.m02 * source.z
        direction.y = matrix.m10 * source.x + matrix.m11 * source.y + matrix.m12 * source.z
        direction.z = matrix.m20 * source.x + matrix.m21 * source.y + matrix.m22 * source.z
    }

    private fun onMiss() {
        entity.send(AimedMissMessage)
    }

    private fun onStaticHit(shotResult: StaticHit) {
        // A static hit carries the rotated barrel direction but not the shot energy.
        entity.send(AimedStaticHitMessage(shotResult.hitPoint, shotResult.direction))
    }

    private fun onTargetHit(shotEnergy: Float, shotResult: TargetHit) {
        // A tank hit carries energy but no direction; ShaftAimedHitApplier derives its own
        // direction from the barrel origin to the hit point.
        entity.send(AimedTankHitMessage(shotResult.hitPoint, shotResult.target, shotEnergy))
    }
}
