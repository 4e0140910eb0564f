/*
 * Gets spectator join, spectator leave and tank pre-spawn notifications from the base model and
 * ignores them. Every override is empty, so no state changes.
 */
package alternativa.tanks.models.battle.spectators

import projects.tanks.multiplatform.battleservice.model.spectators.SpectatorInfo
import projects.tanks.multiplatform.battleservice.model.spectators.SpectatorsModelBase

class SpectatorsModel : SpectatorsModelBase() {

    override fun spectatorJoined(spectatorInfo: SpectatorInfo) {
    }

    override fun spectatorLeaved(spectatorUserId: Long) {
    }

    /**
     * Spawn position and rotation arrive as one double per axis and are discarded.
     */
    override fun tankPreparingToSpawn(tank: Long, spawnPositionX: Double, spawnPositionY: Double, spawnPositionZ: Double, spawnRotationX: Double, spawnRotationY: Double, spawnRotationZ: Double) {
    }
}
