package tanks.client.html5.mobile.hud.model.statistics

import alternativa.tanks.entity.EntityMessage

/**
 * Send <UpdateRank> to <Battle entity> to update a rank of a player.
 */
data class UpdateRank(val playerId: Long, val rank: Int) : EntityMessage
