/*
 * Turns a shop item into a button view. It takes the name, price and amount text from the shop
 * display helpers, adds a discount and an original price when the item is in the discount list,
 * and hands all of this to ShopItemButton.
 */
package tanks.client.html5.mobile.lobby.components.shop.buttonview

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.html5.mobile.lobby.components.shop.ShopItemButton
import tanks.client.html5.mobile.lobby.components.shop.ShopItemData
import tanks.client.lobby.redux.shop.Categories
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.ShopItems
import tanks.client.lobby.redux.shop.displayAmount
import tanks.client.lobby.redux.shop.displayName
import tanks.client.lobby.redux.shop.displayPrice
import tanks.client.lobby.redux.shop.toFormattedString

/**
 * This is a package-level property resolved through ServiceDelegate and used here for price
 * display.
 */
val localizationService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

fun createShopItemView(
	itemType: ShopCategoryEnum,
	shopItem: ShopItem,
	state: ShopItems,
	categories: Categories,
	context: Context
): ConstraintLayout {
	
	val itemName = displayName(itemType, shopItem, categories, state)
	val priceString = displayPrice(shopItem, state, localizationService)
	val translucentMessage = displayAmount(itemType, shopItem, state)
	// This is null when the item has no discount entry.
	val discount = state.discountItems[shopItem.id]?.discountInPercent
	// The original price is formatted only when a discount entry exists. For an item missing from
	// discountItems, both discount and oldPrice reach ShopItemData as null.
	val originalPriceString =
		state.discountItems[shopItem.id]?.let { shopItem.originalPrice.toFormattedString(shopItem.roundingPrecision, shopItem.currencyName) }
	
	val data = ShopItemData(
		name = itemName,
		price = priceString,
		amount = translucentMessage,
		discount = discount,
		oldPrice = originalPriceString
	)
	
	// The function returns ConstraintLayout, so ShopItemButton must be a subtype of it.
	return ShopItemButton(
		shopItemData = data,
		shopItem = shopItem,
		categories = categories,
		context = context
	)
	
}
