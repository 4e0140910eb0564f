/*
 * Entity message naming only the id of a shield generator.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.tanks.entity.EntityMessage

class RemoveShieldGenerator(val id: Long) : EntityMessage
