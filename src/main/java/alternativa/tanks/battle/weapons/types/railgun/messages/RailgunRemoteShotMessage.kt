/*
 * Wraps a RailgunRemoteShotResult in an entity message; the result is mutable and may be replaced
 * after construction.
 */
package alternativa.tanks.battle.weapons.types.railgun.messages

import alternativa.tanks.battle.weapons.types.railgun.RailgunRemoteShotResult
import alternativa.tanks.entity.EntityMessage

class RailgunRemoteShotMessage(
        var shotResult: RailgunRemoteShotResult
) : EntityMessage
