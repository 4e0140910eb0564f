package alternativa.tanks.battle.weapons.types.isis.messages

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.types.isis.components.IsisActiveState
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

/**
 * New target has been discovered while state automata was not running.
 */
class NewTargetMessage(
        val target: BattleEntity,
        val activeState: IsisActiveState,
        val localHitPoint: Vector3
) : EntityMessage
