/*
 * Entity message that pairs a railgun remote shot result with the index of the barrel it belongs
 * to; both fields are mutable.
 */
package alternativa.tanks.battle.weapons.types.terminator.messages

import alternativa.tanks.battle.weapons.types.railgun.RailgunRemoteShotResult
import alternativa.tanks.entity.EntityMessage

class TerminatorPrimaryRemoteShotMessage(
		@JvmField var shotResult: RailgunRemoteShotResult,
		@JvmField var barrelIndex: Int
) : EntityMessage
