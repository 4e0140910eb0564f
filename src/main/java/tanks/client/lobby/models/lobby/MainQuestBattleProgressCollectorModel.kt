/*
 * Receives main-quest battle progress lists from the server and discards them. The gateway is held
 * but never used, so nothing reaches the store.
 */
package tanks.client.lobby.models.lobby

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.quest.main.MainQuestBattleProgress
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestBattleProgressCollectorModelBase

import tanks.client.lobby.redux.TOState

class MainQuestBattleProgressCollectorModel(
        private val gateway: ReduxToModelGateway<TOState>
) : MainQuestBattleProgressCollectorModelBase() {

    override fun updatedProgress(mainQuestProgress: List<MainQuestBattleProgress>) {
    }
}
