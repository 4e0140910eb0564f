/*
 * Outgoing hit command; CrusaderTankHitComponent passes the world's physics time as clientTime,
 * together with the message's facility, target and hit point.
 */
package alternativa.tanks.battle.armor.components.ultimate.crusader.component

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity

interface CrusaderTankHitServerInterface {
    fun hitTargetCommand(facilityObject: IGameObject,
                         clientTime: Int,
                         targetEntity: BattleEntity,
                         hitPointWorld: Vector3)
}
