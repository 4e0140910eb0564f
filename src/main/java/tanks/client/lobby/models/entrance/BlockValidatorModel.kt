/*
 * Turns a server block notice into a system message in the store, passing the server's reason text
 * through unchanged. Kick notices are received but change no state.
 */
package tanks.client.lobby.models.entrance

import alternativa.ServiceDelegate

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.entrance.model.entrance.blockvalidator.BlockValidatorModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.system.SystemActions

class BlockValidatorModel() : BlockValidatorModelBase() {

    /**
     * Obtained through ServiceDelegate instead of the constructor, unlike the gateway in most
     * other models here.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun youAreBlocked(reasonForUser: String) {
        gateway.dispatch(SystemActions.ShowSystemMessage(reasonForUser, true))
    }

    override fun youWereKicked(reasonForUser: String, minutes: Int, hours: Int, days: Int) {}
}
