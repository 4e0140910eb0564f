/*
 * Copies the quest categories from the load parameters into the store once, when the object loads.
 * It listens for nothing and sends nothing to the server.
 */
package tanks.client.lobby.models.lobby.quest

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoriesModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.questcategory.QuestCategoriesActions

class QuestCategoriesModel(val gateway: ReduxToModelGateway<TOState>) : QuestCategoriesModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        gateway.dispatch(QuestCategoriesActions.SetQuestCategories(initParam.categories))
    }
}
