/*
 * Keeps a Redux-to-model gateway over TOState as a public property. It answers the show-window
 * callback with an empty body.
 */
package tanks.client.html5.lobby.models.clan

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.clans.user.ClanUserLoaderModelBase
import tanks.client.lobby.redux.TOState

class ClanUserLoaderModel(val gateway: ReduxToModelGateway<TOState>) : ClanUserLoaderModelBase() {
    override fun showWindow() {
    }


}
