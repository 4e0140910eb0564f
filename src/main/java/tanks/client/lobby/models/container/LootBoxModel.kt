/*
 * Mirrors container items loaded into the panel space into the Redux store as LootBox entries, and
 * links store actions with server calls. On load, a visible container is added to the store and an
 * object subscription sends OpenLootBoxApply actions to the server; on unload that subscription is
 * dropped. Server callbacks push open rewards and new counts back as store actions. The companion
 * helpers read init params of currentObject at call time, so they must run while a container
 * object is current; WeeklyContainerModel calls them too.
 */
package tanks.client.lobby.models.container

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.buyable.BuyableCC
import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem
import projects.tanks.multiplatform.garage.models.item.container.lootbox.LootBoxModelBase
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import tanks.client.html5.lobby.models.g2.CountableItemModel
import tanks.client.html5.lobby.models.garage.BuyableModel
import tanks.client.html5.lobby.models.garage.description.DescriptionModel
import tanks.client.lobby.models.garage.ItemModel
import tanks.client.lobby.models.garage.ItemViewCategoryModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.lootboxes.ContainerActions
import tanks.client.lobby.redux.lootboxes.LootBox

class LootBoxModel(private val gateway: ReduxToModelGateway<TOState>) : LootBoxModelBase(), ObjectLoadListener, ObjectUnloadListener {

	companion object {
		const val PANEL_SPACE_ID = 100072911L

		/**
		 * An item is invisible when its view category is INVISIBLE.
		 */
		private fun isInvisible(item: IGameObject) = item.getInitParam(ItemViewCategoryModel::class).category == ItemViewCategoryEnum.INVISIBLE
		/**
		 * Hidden only when both hold: the count is 0 and the item asks to be hidden at zero count.
		 */
		private fun isCountableWithZeroCount(item: IGameObject): Boolean = item.getInitParam(CountableItemModel::class).let { it.count == 0 && it.hideIfCountEqualZero }
		fun needToShow(): Boolean = !isInvisible(currentObject) && !isCountableWithZeroCount(currentObject)

		fun addItem(count: Int, gateway: ReduxToModelGateway<TOState>) {
			val itemCC = currentObject.getInitParam(ItemModel::class)
			val containerTypeCC = currentObject.getInitParam(ContainerTypeModel::class)
			val descriptionCC = currentObject.getInitParam(DescriptionModel::class)
			val openingCC = currentObject.getInitParam(ContainerOpeningTypeModel::class)
			val resourceCC = currentObject.getInitParam(ContainerResourceModel::class)
			val countableCC = currentObject.getInitParam(CountableItemModel::class)
			val forSale = isForSale(containerTypeCC.type)
			// The price and currency stay null unless the object has a BuyableModel whose buyable
			// flag is set.
			val buyableCC = if (currentObject.hasModel(BuyableModel::class) && (currentObject.getInitParam(BuyableModel::class) as BuyableCC).buyable) currentObject.getInitParam(BuyableModel::class) as BuyableCC else null
			// Adds one entry keyed by the object id. For example, a LOOT_BOX with
			// hideIfCountEqualZero false gets true for both forSale and the following flag. A
			// missing name becomes an empty string.
			gateway.dispatch(ContainerActions.LoadLootBoxes(mapOf(
					currentObject.id to LootBox(
							currentObject.id, containerTypeCC.type, itemCC.position, count, openingCC.hasOpenAllButton, openingCC.buttons,
							descriptionCC.name ?: "", descriptionCC.description, resourceCC.oneBoxOpenedImage, resourceCC.oneBoxImage,
							false, forSale, forSale && !countableCC.hideIfCountEqualZero,
							buyableCC?.priceWithoutDiscount, buyableCC?.currencyId
					)
			)))
		}

		/**
		 * Only these four container types count as for sale. Every other type gives false.
		 */
		private fun isForSale(type: ContainerTypeEnum) = type == ContainerTypeEnum.LOOT_BOX || type == ContainerTypeEnum.TANKCOIN_BOX || type == ContainerTypeEnum.SUPPLY_BOX || type == ContainerTypeEnum.EVENT_BOX
	}

	override fun objectLoaded() {
		// Objects outside the panel space are ignored here and in objectUnloaded, so subscribe and
		// unsubscribe calls stay paired.
		if (currentObject.space.id != PANEL_SPACE_ID) return
		if (needToShow()) addItem(currentObject.getInitParam(CountableItemModel::class).count, gateway)
		gateway.subscribeObject(this) {
			// The requested amount from the store action is passed straight to the server open
			// call.
			add(ContainerActions.OpenLootBoxApply::class) { server.open(it.amount) }
		}
	}

	override fun objectUnloaded() {
		if (currentObject.space.id != PANEL_SPACE_ID) return
		gateway.unsubscribeObject(this)
	}

	override fun openSuccessful(rewards: List<ContainerGivenItem>) {
		// Dispatches a copy of the server's reward list, not the list itself.
		gateway.dispatch(ContainerActions.SetRewards(rewards.toList()))
	}

	override fun updateCount(count: Int) {
		// A container that was hidden at load, such as one with zero count and the hide flag set,
		// has no store entry yet. It is added first so that the count update has an entry to
		// change.
		if (currentObject.id !in gateway.store.state.lootBoxes.lootBoxes) addItem(count, gateway)
		gateway.dispatch(ContainerActions.UpdateLootBoxCount(currentObject.id, count))
	}
}
