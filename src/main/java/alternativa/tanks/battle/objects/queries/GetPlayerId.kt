/*
 * Query message carrying a player id, which stays zero until written.
 */
package alternativa.tanks.battle.objects.queries

import alternativa.tanks.entity.EntityMessage

class GetPlayerId : EntityMessage {
    var playerId: Long = 0
}
