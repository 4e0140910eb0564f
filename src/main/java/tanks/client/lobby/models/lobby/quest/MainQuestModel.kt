/*
 * On load it stores the event pass shop item id and forwards LoadQuests and GetReward actions to
 * the server until unload. Quest lists the server sends back go to the store through quests.
 */
package tanks.client.lobby.models.lobby.quest

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestUserModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.MainQuestsAction

class MainQuestModel(val gateway: ReduxToModelGateway<TOState>) : MainQuestUserModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.dispatch(MainQuestsAction.SetEventPassShopItemId(initParam.eventPassShopItemId))
        gateway.subscribe(this) {
            add<MainQuestsAction.LoadQuests> { server.loadQuests(it.categoryId) }
            // Only the quest's id is sent; the rest of the MainQuestInfo in the action is not used
            // here.
            add<MainQuestsAction.GetReward> { server.getReward(it.quest.id) }
        }
    }

    override fun quests(quests: List<MainQuestInfo>) {
        gateway.dispatch(MainQuestsAction.QuestsLoaded(quests))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
