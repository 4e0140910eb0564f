/*
 * Relays a server push of newly available garage items into two Redux dispatches. The raw items go
 * to the garage section state first. Then the rank-up dialog gets each item paired with its
 * resistances.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.type.getInitParam

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.garage.GarageItemInfo
import projects.tanks.multiplatform.panel.model.garage.availableitems.AvailableItemNotificationInfo
import projects.tanks.multiplatform.panel.model.garage.availableitems.AvailableItemsModelBase
import projects.tanks.multiplatform.panel.model.garage.resistance.ResistancesCC

import tanks.client.html5.lobby.models.other.ResistancesListModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.GarageItemInfoWithResistance
import tanks.client.lobby.redux.dialog.RankUpDialogActions
import tanks.client.lobby.redux.section.AddNewGarageItems

class AvailableItemsModel(
    val gateway: ReduxToModelGateway<TOState>
) : AvailableItemsModelBase() {

    override fun showAvailableItems(items: List<GarageItemInfo>) {
        gateway.dispatch(AddNewGarageItems(items))
        val garageItems = items.map {
            // Resistances come from the item's init params only when the item carries the
            // resistances model, so items without it get an empty list and no lookup is made.
            val resistances = if (it.item.hasModel(ResistancesListModel::class)) {
                (it.item.getInitParam(ResistancesListModel::class) as ResistancesCC).resistances
            } else {
                emptyList()
            }
            GarageItemInfoWithResistance(it, resistances)
        }

        gateway.dispatch(RankUpDialogActions.ShowAvailableItems(garageItems))
    }

    /**
     * Item notifications are received but not acted on.
     */
    override fun showItemNotifications(notificationsInfo: List<AvailableItemNotificationInfo>) {
    }
}
