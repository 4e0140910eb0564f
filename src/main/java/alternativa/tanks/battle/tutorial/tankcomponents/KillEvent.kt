package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

/**
 * Names both the shooter and the target entity of one kill.
 */
class KillEvent(val shooter: BattleEntity, val target: BattleEntity) : EntityMessage
