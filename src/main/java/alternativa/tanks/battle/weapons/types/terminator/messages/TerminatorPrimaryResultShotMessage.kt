/*
 * Entity message that pairs a railgun shot result with a barrel index; both fields are read-only,
 * and the index defaults to 0 when omitted.
 */
package alternativa.tanks.battle.weapons.types.terminator.messages

import alternativa.tanks.battle.weapons.types.railgun.RailgunShotResult
import alternativa.tanks.entity.EntityMessage

class TerminatorPrimaryResultShotMessage(
		@JvmField val shotResult: RailgunShotResult,
		@JvmField val barrelIndex: Int = 0
) : EntityMessage
