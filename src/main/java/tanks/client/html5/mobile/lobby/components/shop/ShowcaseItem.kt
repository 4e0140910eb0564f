/*
 * Builds a showcase entry for a shop card by inflating the large card layout into itself and
 * wrapping it in CommonShowcaseItem. The card is updated and attached during construction, so the
 * owner must call detach to pair with that onAttached call.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.shop.ShopCard
import tanks.client.lobby.redux.shop.ShopItem

class ShowcaseItem(context: Context, shopItem: ShopItem, shopCard: ShopCard) :
	ConstraintLayout(context) {
	
	val card: CommonShowcaseItem
	
	init {
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		
		// Only LARGE cards are supported; any other type throws IllegalStateException from the
		// constructor.
		card = when (shopCard.type) {
			
			CardTypeEnum.LARGE -> {
				CommonShowcaseItem(
					inflater.inflate(R.layout.shop_item_showcase_large, this), shopCard, shopItem
				)
			}
			else -> {
				throw IllegalStateException()
			}
		}.apply {
			update()
			onAttached()
		}
	}
	
	fun detach() {
		card.onDetached()
	}
}
