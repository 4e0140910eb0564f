package alternativa.tanks.battle.weapons.laserpointer.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

/**
 * Message to set laser target.
 */
class LaserTargetMessage(
        /**
         * Target of laser beam.
         */
        val target: BattleEntity,
        /**
         * Point on tank.
         */
        val targetLocalPoint: Vector3
) : EntityMessage
