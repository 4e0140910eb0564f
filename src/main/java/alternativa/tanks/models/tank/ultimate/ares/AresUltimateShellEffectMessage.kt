/*
 * Entity message with the facility object, the ids of the tanks an Ares shell affects, and the hit
 * type.
 */
package alternativa.tanks.models.tank.ultimate.ares

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.armor.components.ultimate.ares.AresProjectileHitType
import alternativa.tanks.entity.EntityMessage

class AresUltimateShellEffectMessage(
    val facilityObject: IGameObject,
    val tankIdList: List<Long>,
    val type: AresProjectileHitType) : EntityMessage
