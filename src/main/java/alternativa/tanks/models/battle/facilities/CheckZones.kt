/*
 * Tracks circular zones per game object, each with a live center supplier, a squared radius and an
 * optional line-of-sight test, and reports whether a move between two positions entered or left a
 * zone. Zones are managed with add, remove and clear, and both queries share the private check.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.ServiceDelegate
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.BattleService

class CheckZones {
    /**
     * Keyed by object, so adding the same object again replaces its zone; insertion order sets
     * which zone is tested first.
     */
    private val zones = linkedMapOf<IGameObject, Triple<() -> Vector3, Float, Boolean>>()
	private val battleService by ServiceDelegate<BattleService>(BattleService::class, null)

    fun remove(currentObject: IGameObject) {
        zones.remove(currentObject)
    }

    fun add(currentObject: IGameObject, positionProvider: () -> Vector3, checkRadius: Float, raycastCheck: Boolean) {
        // The radius is squared once here, e.g. 5 becomes 25, to match squaredDistance.
        zones.put(currentObject, Triple(positionProvider, checkRadius * checkRadius, raycastCheck))
    }

    fun checkZoneChanged(previousSentPosition: Vector3, currentPosition: Vector3): Boolean {
        for ((_, valueTriple) in zones) {
            val (positionProvider, checkRadius, raycastCheck) = valueTriple
            // The center is fetched afresh on every call, and the first crossed zone ends the
            // loop.
            if (check(previousSentPosition, currentPosition, positionProvider(), checkRadius, raycastCheck))
                return true
        }
        return false
    }

    private fun check(
            previousPosition: Vector3,
            currentPosition: Vector3,
            facilityPosition: Vector3,
            facilityRadiusSqr: Float,
            checkRaycast: Boolean
    ): Boolean {
        val inPrevious = previousPosition.squaredDistance(facilityPosition) <= facilityRadiusSqr && (!checkRaycast || checkRaycast(facilityPosition, previousPosition))
        val inCurrent = currentPosition.squaredDistance(facilityPosition) <= facilityRadiusSqr && (!checkRaycast || checkRaycast(facilityPosition, currentPosition))
        // Exclusive or: squared distances 16 then 36 against 25 mean inside then outside, so true.
        return inPrevious && !inCurrent || !inPrevious && inCurrent
    }

    /**
     * Returns false when the object has no registered zone.
     */
    fun specificCheckZoneChanged(zoneObject: IGameObject, prevPos: Vector3, pos: Vector3) =
            zones[zoneObject]?.let { (positionProvider, checkRadius, raycastCheck) ->
                check(prevPos, pos, positionProvider(), checkRadius, raycastCheck)
            } ?: false

    // True when nothing static blocks the segment from the facility to the position
    private fun checkRaycast(facilityPosition: Vector3, currentPosition: Vector3) = !battleService.world.collisionDetector.raycastStatic(facilityPosition,
			currentPosition.clone().subtract(facilityPosition), 1f, 16, RayHit())

    fun clear() = zones.clear()
}
