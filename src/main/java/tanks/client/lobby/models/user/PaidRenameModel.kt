/*
 * Connects the server's paid-rename model to the Redux store. On load it puts the free-rename flag
 * and the coin price into the store, then listens for Rename actions and sends their uid to the
 * server. The server's success and failure callbacks become store actions again.
 */
package tanks.client.lobby.models.user

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.profile.paidrename.PaidRenameModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UserRenameActions

class PaidRenameModel(
        val gateway: ReduxToModelGateway<TOState>
) : PaidRenameModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        // Only a true flag dispatches anything, so this code never clears the flag.
        if (initParam.freeFirstTimeRenameAvailable) {
            gateway.dispatch(UserRenameActions.SetFreeRenameAvailable)
        }

        gateway.dispatch(UserRenameActions.SetCoinsForRename(initParam.coinsForUidRename))

        gateway.subscribe(this) {
            it.add(UserRenameActions.Rename::class) {
                server.rename(it.uid)
            }
        }
    }

    override fun renameFail() {
        gateway.dispatch(UserRenameActions.SetRenameFail)
    }

    override fun renameSuccessful() {
        gateway.dispatch(UserRenameActions.SetRenameSuccessful)
    }
}
