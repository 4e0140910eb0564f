/*
 * Available skins item model that takes a Redux state gateway but adds no behaviour of its own.
 */
package tanks.client.lobby.models.garage.skins

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.garage.skins.AvailableSkinsItemModelBase
import tanks.client.lobby.redux.TOState

class AvailableSkinsItemModel(
        val gateway: ReduxToModelGateway<TOState>
) : AvailableSkinsItemModelBase() {
}
