/*
 * Entity message carrying the read-only index of the barrel for a primary shot.
 */
package alternativa.tanks.battle.weapons.types.terminator.messages

import alternativa.tanks.entity.EntityMessage

class TerminatorPrimaryShotMessage(
		@JvmField val barrelIndex: Int
) : EntityMessage
