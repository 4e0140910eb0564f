/*
 * Handles clan add and remove notices with empty bodies, so neither event reaches the Redux
 * gateway it holds.
 */
package tanks.client.lobby.models.clan

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.clans.user.acceptednotificator.ClanUserAcceptedNotificatorModelBase
import tanks.client.lobby.redux.TOState

class ClanUserAcceptedNotificatorModel(val gateway: ReduxToModelGateway<TOState>) : ClanUserAcceptedNotificatorModelBase() {

    override fun onAdding(clanId: Long) {}

    override fun onRemoved(clanId: Long) {}
}
