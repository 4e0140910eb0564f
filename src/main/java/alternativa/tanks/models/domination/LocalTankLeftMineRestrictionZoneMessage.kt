/*
 * Carries the point id and tank when the tank goes out of range.
 */
package alternativa.tanks.models.domination

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class LocalTankLeftMineRestrictionZoneMessage(val pointId: Int, val tankEntity: BattleEntity) : EntityMessage
