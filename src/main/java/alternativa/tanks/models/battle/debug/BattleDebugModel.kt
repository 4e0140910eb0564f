/*
 * Forwards debug-marker requests to the battle entity stored when the game mode is created,
 * sending it add and clear messages.
 */
package alternativa.tanks.models.battle.debug

import alternativa.math.Vector3
import alternativa.tanks.debug.AddDebugMarker
import alternativa.tanks.debug.ClearDebugMarkers
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.GameModeCreationListener
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.debug.BattleDebugModelBase

class BattleDebugModel : BattleDebugModelBase(), GameModeCreationListener {
    override fun addMarker(size: Float, color: Int, point: Vector3, timeout: Int) {
        // If getData returns null, the safe call skips the send, so the marker is dropped without
        // error.
        getData(BattleEntity::class)?.send(AddDebugMarker(size, color, point, timeout))
    }

    override fun addFrame(size: Float, color: Int, debugFrame: List<Vector3>, timeout: Int) {
        TODO("not implemented")
    }

    override fun addGizmo(size: Float, color: Int, point: Vector3, direction: Vector3, timeout: Int) {
    }

    override fun clear() {
        // ClearDebugMarkers is referenced as a single object rather than built per call, and it
        // follows the same null rule as addMarker.
        getData(BattleEntity::class)?.send(ClearDebugMarkers)
    }

    override fun onGameModeCreated(entity: BattleEntity) {
        // Stores the entity under its class key, which addMarker and clear read back.
        putData(BattleEntity::class, entity)
    }
}
