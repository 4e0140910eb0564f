/*
 * Accepts the loot box panel's loaded callback and does nothing with it, so no action is
 * dispatched.
 */
package tanks.client.lobby.models.container

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.garage.lootbox.LootBoxLoadingPanelModelBase
import tanks.client.lobby.redux.TOState

class LootBoxLoadingPanelModel(val gateway: ReduxToModelGateway<TOState>) : LootBoxLoadingPanelModelBase() {

    override fun loaded() {
        // nothing to do
    }
}
