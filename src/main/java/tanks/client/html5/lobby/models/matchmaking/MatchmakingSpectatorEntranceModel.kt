/*
 * Spectator entrance model whose "no suitable battles" callback does nothing on the client.
 */
package tanks.client.html5.lobby.models.matchmaking

import projects.tanks.multiplatform.battleselect.model.matchmaking.spectator.MatchmakingSpectatorEntranceModelBase

class MatchmakingSpectatorEntranceModel : MatchmakingSpectatorEntranceModelBase() {
    override fun enterFailedNoSuitableBattles() {
    }
}
