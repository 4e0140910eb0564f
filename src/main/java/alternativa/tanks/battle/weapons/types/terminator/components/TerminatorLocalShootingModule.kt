/*
 * Resolves a primary shot locally when a TerminatorPrimaryShotMessage reaches the entity. It aims
 * from the requested barrel with the entity's TargetingSystem and copies the outcome into a
 * reusable RailgunShotResult. It then sends messages on the same entity in a fixed order: one per
 * tank hit, an optional static hit, a state correction, the shot itself and finally the whole
 * result. The buffers are shared across shots and are emptied at the start or end of onShot.
 */
package alternativa.tanks.battle.weapons.types.terminator.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.railgun.RailgunShotResult
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryResultShotMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem

class TerminatorLocalShootingModule : EntityComponent() {
    lateinit var gunParamsCalculator: GunParamsCalculator
    lateinit var targetingSystem: TargetingSystem

    @JvmField
    val targetsHitPoints: ArrayList<Vector3> = ArrayList()
    @JvmField
    val shotResult = RailgunShotResult()
    @JvmField
    val targetingResult = TargetingResult()
    @JvmField
    val tankHitMessage = TankHitMessage()

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        targetingSystem = entity.getComponent(TargetingSystem::class)
        entity.on(TerminatorPrimaryShotMessage::class, 0, false, this::onShot)
    }

    fun onShot(m: TerminatorPrimaryShotMessage) {
        val barrelParams: GlobalGunParams = gunParamsCalculator.getBarrelParams(m.barrelIndex.toByte())
        targetingSystem.target(barrelParams, targetingResult)
        shotResult.setFromTargetingResult(targetingResult)
        // The targeting result is cleared as soon as it is copied, so the next shot's targeting
        // starts empty.
        targetingResult.clear()
        targetsHitPoints.clear()
        val targetsCount = shotResult.targets.size
        for (i in 0 until targetsCount) {
            // Victims are numbered from 1, so with three targets the messages carry 1, 2 and 3.
            val victimIndex: Int = i + 1
            val hitBody: Body = shotResult.targets[i]
            val hitPoint: Vector3 = shotResult.targetsHitPoints[i]
            // Distances are measured from the firing barrel's origin, not from the tank body.
            val distance: Float = hitPoint.distance(barrelParams.barrelOrigin)
            tankHitMessage.init(hitPoint, shotResult.shotDirection, distance, hitBody.data as BattleEntity, victimIndex)
            entity.send(tankHitMessage)
            targetsHitPoints.add(hitPoint)
        }
        if (shotResult.hasStaticHit) {
            val distance: Float = shotResult.staticHitPoint.distance(barrelParams.barrelOrigin)
            entity.send(StaticHitMessage.get(shotResult.staticHitPoint, shotResult.shotDirection, distance))
        }
        entity.send(FullStateCorrectionMessage)
        entity.send(ShotMessage.get(m.barrelIndex.toByte()))
        entity.send(TerminatorPrimaryResultShotMessage(shotResult, m.barrelIndex))
        // The shared result is emptied only after the result message has been sent, so the next
        // shot starts with no targets.
        shotResult.clear()
    }
}
