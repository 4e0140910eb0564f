/*
 * Keeps the ground position of each live bonus by listening to spawn, taken and remove messages on
 * its entity, and answers queries about them. Spawn positions are first projected down onto static
 * geometry by a raycast and lifted 10 units before storing. Taken or removed bonuses drop out of
 * the map. Nearest-bonus queries compare only horizontal distance.
 */
package alternativa.tanks.battle.tutorial.bonuses

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.bonuses.BonusTakenMessage
import alternativa.tanks.bonuses.RemoveBonusMessage
import alternativa.tanks.bonuses.SpawnBonusMessage
import alternativa.tanks.entity.EntityComponent

class BonusesTrackerComponent : EntityComponent() {
    /**
     * Keyed by bonus id; a later spawn with the same id overwrites the stored position.
     */
    val positions = HashMap<Long, Vector3>()

    override fun initComponent() {
        entity.on(SpawnBonusMessage::class) {
            positions[it.bonusId] = getGroundPoint(it.spawnPosition)
        }

        entity.on(BonusTakenMessage::class) {
            positions.remove(it.bonusId)
        }

        entity.on(RemoveBonusMessage::class) {
            positions.remove(it.bonusId)
        }
    }

    // Casts a ray straight down and returns the hit point raised slightly above the ground
    private fun getGroundPoint(position: Vector3): Vector3 {
        world.collisionDetector.raycastStatic(position, axisDown, 10000.0f, 16, rayHit)
        // Cloned because rayHit is shared by all instances and overwritten by the next raycast.
        val point = rayHit.position.clone()
        point.add(z = 10f)
        return point
    }

    fun getNearestBonus(position: Vector3): Long {
        // Height is ignored via squaredDistanceXY; returns -1 when no bonus is tracked.
        return positions.entries.minByOrNull { (_, v) -> v.squaredDistanceXY(position) }?.key ?: -1L
    }

    private companion object {
        val axisDown = Vector3(0f, 0f, -1f)
        val rayHit = RayHit()
    }

    fun isBonusExists(bonusId: Long) = positions.containsKey(bonusId)

    fun getBonusPosition(bonusId: Long) = positions[bonusId]
}
