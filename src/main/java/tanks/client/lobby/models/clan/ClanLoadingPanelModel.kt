/*
 * Copies the minimum rank for creating a clan from the init parameters into the Redux store when
 * the object has loaded.
 */
package tanks.client.lobby.models.clan

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.clans.panel.loadingclan.ClanLoadingPanelModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.clan.ClanActions

class ClanLoadingPanelModel(val gateway: ReduxToModelGateway<TOState>) : ClanLoadingPanelModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        // This is dispatched only on load, so no later change reaches the store.
        gateway.dispatch(ClanActions.SetMinRankForCreate(initParam.minRankForCreateClan))
    }
}
