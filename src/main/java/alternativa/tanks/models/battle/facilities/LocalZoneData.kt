/*
 * Holds a zone's game object and a per-entity map of positions, initially empty.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity

class LocalZoneData(val zoneObject: IGameObject) {
    val tankMoves = hashMapOf<BattleEntity, Vector3>()
}
