/*
 * Asks whether moving between two positions crosses a check zone; the handler sets changed.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class CheckZoneCrossedQuery(val previousSentPosition: Vector3, val currentPosition: Vector3): EntityMessage {
    var changed = false
}
