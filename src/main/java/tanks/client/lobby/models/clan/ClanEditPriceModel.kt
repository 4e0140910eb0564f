/*
 * Extends the clan price-editing base model with a Redux gateway and adds no behavior of its own.
 */
package tanks.client.lobby.models.clan

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.clans.panel.ClanEditPriceModelBase
import tanks.client.lobby.redux.TOState

class ClanEditPriceModel(val gateway: ReduxToModelGateway<TOState>) : ClanEditPriceModelBase() {

}
