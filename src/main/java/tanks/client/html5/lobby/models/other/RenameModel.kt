package tanks.client.html5.lobby.models.other

import alternativa.ServiceDelegate
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.garage.prototypes.item.renameitem.RenameModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UserActions
import tanks.client.lobby.redux.user.UserRenameActions

/**
 * Reports the server's answer to a rename to the store; on success the new name becomes the uid.
 */
class RenameModel : RenameModelBase() {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun renameFail() {
        gateway.dispatch(UserRenameActions.SetRenameFail)
    }

    override fun renameSuccessfull(oldName: String, newName: String) {
        gateway.dispatch(UserActions.UpdateUid(newName))
        gateway.dispatch(UserRenameActions.SetRenameSuccessful)
    }
}
