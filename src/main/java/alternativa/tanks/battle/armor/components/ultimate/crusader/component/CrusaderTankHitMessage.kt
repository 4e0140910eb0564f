/*
 * Carries the facility object, the hit entity and the world-space hit point that
 * CrusaderTankHitComponent passes on to the server interface.
 */
package alternativa.tanks.battle.armor.components.ultimate.crusader.component

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

data class CrusaderTankHitMessage(var facilityObject: IGameObject,
                                  var target: BattleEntity,
                                  var hitPointWorld: Vector3) : EntityMessage
