/*
 * Connects invite-code entry with the server. On load it stores whether an invite is needed, taken
 * from the init parameters. It also subscribes so that an ApplyInvite action sends the code to the
 * server; unload drops that subscription. The server answers through one of three callbacks, and
 * each one sets an invite status in the store.
 */
package tanks.client.lobby.models.entrance

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.entrance.model.entrance.invite.InviteEntranceModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.InviteAction
import tanks.client.lobby.redux.entrance.InviteStatus

class InviteEntranceModel() : InviteEntranceModelBase(), ObjectLoadListener, ObjectUnloadListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun objectLoaded() {
        // This is dispatched before subscribing, so the store holds the invite requirement before
        // any ApplyInvite action can be handled.
        gateway.dispatch(InviteAction.SetInviteNeed(initParam.enabled))

        gateway.subscribe(this) {
            it.add(InviteAction.ApplyInvite::class) { action ->
                server.activateInvite(action.invite)
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun inviteAlreadyActivated(uid: String) {
        // Only the already-activated status carries a uid, which is passed through with it.
        gateway.dispatch(InviteAction.SetInviteStatus(InviteStatus.ALREADY_ACTIVATED, uid))
    }

    override fun inviteFree() {
        gateway.dispatch(InviteAction.SetInviteStatus(InviteStatus.FREE))
    }

    override fun inviteNotFound() {
        gateway.dispatch(InviteAction.SetInviteStatus(InviteStatus.NOT_FOUND))
    }

}
