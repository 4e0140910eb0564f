/*
 * Drives weekly containers the same way LootBoxModel drives loot boxes, reusing its companion
 * helpers to build store entries. On load, a visible container is added to the store and
 * OpenLootBoxApply actions are subscribed to and forwarded to the server's open call. Server
 * callbacks dispatch rewards and count changes to the store.
 */
package tanks.client.lobby.models.container

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.getInitParam
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem
import projects.tanks.multiplatform.garage.models.item.container.weekly.WeeklyContainerModelBase
import tanks.client.html5.lobby.models.g2.CountableItemModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.lootboxes.ContainerActions

class WeeklyContainerModel(val gateway: ReduxToModelGateway<TOState>) : WeeklyContainerModelBase(), ObjectLoadListener, ObjectUnloadListener {

	/**
	 * Holds the same value as LootBoxModel.PANEL_SPACE_ID, kept as a separate private copy.
	 */
	private val PANEL_SPACE_ID = 100072911L

	override fun objectLoaded() {
		if (currentObject.space.id != PANEL_SPACE_ID) return
		if(LootBoxModel.needToShow()) LootBoxModel.addItem(currentObject.getInitParam(CountableItemModel::class).count, gateway)
		gateway.subscribeObject(this) {
			add(ContainerActions.OpenLootBoxApply::class) { server.open(it.amount) }
		}
	}

	override fun objectUnloaded() {
		// Unlike objectLoaded, this runs with no panel-space check, for every unloaded object.
		gateway.unsubscribeObject(this)
	}

	override fun openSuccessful(rewards: List<ContainerGivenItem>) {
		gateway.dispatch(ContainerActions.SetRewards(rewards.toList()))
	}

	override fun updateCount(count: Int) {
		// Adds the entry first when it is missing from the store, then applies the new count.
		if (currentObject.id !in gateway.store.state.lootBoxes.lootBoxes) LootBoxModel.addItem(count, gateway)
		gateway.dispatch(ContainerActions.UpdateLootBoxCount(currentObject.id, count))
	}
}
