/*
 * Overlays a shop card with a "sold" or "expired" notice, and stays an empty layout when the card
 * is neither.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.shop.ShopCard
import tanks.client.lobby.redux.shop.isExpired

class ShowcaseItemDisabledDecoration(context: Context, shopCard: ShopCard) :
	ConstraintLayout(context) {
	
	init { run {
		
		// Returning here leaves the layout with no children.
		if (!shopCard.sold && !shopCard.isExpired()) return@run
		
		// If a card is both sold and expired, the sold text wins.
		val text = if (shopCard.sold) {
			resources.getString(R.string.SHOP_SOLD)
		} else {
			resources.getString(R.string.SHOP_EXPIRED)
		}
		
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		
		val view = inflater.inflate(R.layout.shop_item_showcase_disabled, this)
		
		val textView = view.findViewById(R.id.shop_item_showcase_disabled_text) as TextView
		// SMALL and ADAPTIVE cards get 22 sp text, while other types keep the size set in the
		// layout.
		if ((shopCard.type == CardTypeEnum.SMALL) || (shopCard.type == CardTypeEnum.ADAPTIVE)) {
			textView.textSize = 22f
		}
		textView.text = text
		
		// SMALL cards reveal the four-line container and every other type reveals the five-line
		// one, so exactly one container is made visible.
		val linesContainer: ConstraintLayout = if (shopCard.type == CardTypeEnum.SMALL) {
			view.findViewById<ConstraintLayout>(R.id.shop_item_showcase_four_expired_lines)
		} else {
			view.findViewById<ConstraintLayout>(R.id.shop_item_showcase_five_expired_lines)
		} as ConstraintLayout
		linesContainer.visibility = View.VISIBLE
		
	} }
}
