/*
 * Performs the real railgun shot whenever a RealShotMessage arrives. It reads the barrel
 * parameters, asks the targeting system for the shot line and copies that outcome into a reused
 * RailgunShotResult. It then sends one TankHitMessage per target in hit order, a StaticHitMessage
 * if the line ends on static geometry, and finally a RailgunShotMessage with the whole result.
 * Every result and list object is a field reused across shots and cleared during each shot.
 */
package alternativa.tanks.battle.weapons.types.railgun.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.railgun.RailgunShotResult
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem

class RailgunShootingModule : EntityComponent() {
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var targetingSystem: TargetingSystem

    /**
     * Filled from targetingResult at each shot and cleared only after the final RailgunShotMessage
     * has been sent.
     */
    private val shotResult = RailgunShotResult()
    /**
     * Rebuilt at each shot in hit order, so index i of targets matches index i of
     * targetsHitPoints; between shots they hold the latest shot's data.
     */
    private val targets = ArrayList<Body>()
    private val targetsHitPoints = ArrayList<Vector3>()
    private val targetingResult = TargetingResult()
    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        targetingSystem = entity.getComponent(TargetingSystem::class)
        entity.on(RealShotMessage::class, 0, false, { shoot() })
    }

    private fun shoot() {
        val barrel = gunParamsCalculator.getBarrelParams()
        targetingSystem.target(barrel, targetingResult)
        shotResult.setFromTargetingResult(targetingResult)
        // Cleared as soon as its data is copied, so the next target call starts from an empty
        // result.
        targetingResult.clear()
        targets.clear()
        targetsHitPoints.clear()
        val size = shotResult.targets.size
        for (i in 0 until size) {
            val target = shotResult.targets[i]
            val hitPoint = shotResult.targetsHitPoints[i]
            val distance = hitPoint.distance(barrel.barrelOrigin)
            // The loop index is sent as the hit index, which RailgunHitImpactApplier uses to
            // weaken pushes on later targets. The distance runs from the barrel origin to the hit
            // point.
            entity.send(
                    TankHitMessage.get(
                            hitPoint, shotResult.shotDirection, distance, target.data as BattleEntity, i))
            targets.add(target)
            targetsHitPoints.add(hitPoint)
        }
        if (shotResult.hasStaticHit) {
            val staticHit = shotResult.staticHitPoint
            val distance = staticHit.distance(barrel.barrelOrigin)
            entity.send(StaticHitMessage.get(staticHit, shotResult.shotDirection, distance))
        }
        // Sent after all hit messages, and shotResult is cleared only afterwards, so listeners of
        // this message still see the full result.
        entity.send(RailgunShotMessage.get(shotResult))
        shotResult.clear()
    }
}
