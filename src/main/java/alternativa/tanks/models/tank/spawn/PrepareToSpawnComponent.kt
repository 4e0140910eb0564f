/*
 * Relays each PrepareToSpawnModelMessage on the entity as a PrepareToSpawnMessage with the same
 * position and direction, first running a one-time callback when init was given firstSpawn true.
 */
package alternativa.tanks.models.tank.spawn

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

class PrepareToSpawnComponent : EntityComponent() {
    private var firstSpawn = false
    private lateinit var firstSpawnCallback: () -> Unit

    fun init(firstSpawn: Boolean, firstSpawnCallback: () -> Unit) {
        this.firstSpawn = firstSpawn
        this.firstSpawnCallback = firstSpawnCallback
    }

    override fun initComponent() {
        entity.on(PrepareToSpawnModelMessage::class) {
            if (firstSpawn) {
                // Cleared before the callback runs, so every later message skips it.
                firstSpawn = false
                firstSpawnCallback()
            }
            entity.send(PrepareToSpawnMessage(it.spawnPosition, it.spawnDirection))
        }
    }
}
