/*
 * Entity message referencing a BattleEntity tank, fixed at construction.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class TankCreated(val tank: BattleEntity) : EntityMessage
