/*
 * An entity message that carries one read-only BattleEntity reference for the tank.
 */
package alternativa.tanks.battle.events

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class TankAddedToBattleMessage(val tank: BattleEntity) : EntityMessage
