/*
 * Fetches per-category quest statistics on request: while loaded, each
 * RequestQuestCategoriesStatistic action calls the server, and the reply arriving in
 * categoriesStatistic is stored with SetQuestCategoriesStatistic.
 */
package tanks.client.lobby.models.lobby.quest

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoriesUserModelBase
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryStatistic

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.questcategory.QuestCategoriesActions

class QuestCategoriesUserModel(val gateway: ReduxToModelGateway<TOState>) : QuestCategoriesUserModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            // Every request action makes its own server call; repeated requests are not merged.
            add<QuestCategoriesActions.RequestQuestCategoriesStatistic> { server.getCategoriesStatistic() }
        }
    }

    override fun categoriesStatistic(statistic: List<QuestCategoryStatistic>) {
        gateway.dispatch(QuestCategoriesActions.SetQuestCategoriesStatistic(statistic))
    }

    override fun objectUnloaded() {
        // After this, request actions no longer reach the server.
        gateway.unsubscribe(this)
    }
}
