/*
 * A stateless singleton entity message that carries no data.
 */
package alternativa.tanks.battle.weapons.types.machinegun.models

import alternativa.tanks.entity.EntityMessage

object Spin : EntityMessage
