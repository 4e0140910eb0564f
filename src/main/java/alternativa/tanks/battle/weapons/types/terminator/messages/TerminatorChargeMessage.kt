/*
 * Entity message for a charge, carrying a mutable index of the barrel it applies to.
 */
package alternativa.tanks.battle.weapons.types.terminator.messages

import alternativa.tanks.entity.EntityMessage

class TerminatorChargeMessage(
		@JvmField var barrelIndex: Int
) : EntityMessage
