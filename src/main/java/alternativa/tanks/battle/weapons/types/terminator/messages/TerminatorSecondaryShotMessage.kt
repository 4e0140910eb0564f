/*
 * Entity message carrying the read-only index of the barrel for a secondary shot.
 */
package alternativa.tanks.battle.weapons.types.terminator.messages

import alternativa.tanks.entity.EntityMessage

class TerminatorSecondaryShotMessage(
		@JvmField val barrelIndex: Int
) : EntityMessage
