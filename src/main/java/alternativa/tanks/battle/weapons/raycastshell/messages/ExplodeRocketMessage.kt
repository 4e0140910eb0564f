/*
 * Entity message that carries a single integer rocket id.
 */
package alternativa.tanks.battle.weapons.raycastshell.messages

import alternativa.tanks.entity.EntityMessage

class ExplodeRocketMessage(val rocketId: Int) : EntityMessage
