/*
 * Entity message that carries an aim direction together with a mutable list of battle entities.
 */
package alternativa.tanks.battle.weapons.components.discrete

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class AimedShotMessage(
    val direction: Vector3,
    val targets: MutableList<BattleEntity>
) : EntityMessage
