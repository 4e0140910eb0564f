package alternativa.tanks.models.tank.spawn

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

/**
 * Notifies about preparation to spawn
 * @param spawnPosition - the position where the tank will spawn
 * @param spawnDirection - the direction where the tank will be rotated after spawn
 */
class PrepareToSpawnModelMessage(val spawnPosition: Vector3, val spawnDirection: Float) : EntityMessage
