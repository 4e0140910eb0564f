/*
 * On object load, tells the shop store which categories carry a bonus. It dispatches
 * InitCategoryWithBonus with the ids of initParam.categoriesWithBonus, in their given order.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import kotlin.reflect.KClass
import projects.tanks.multiplatform.panel.model.shopabonement.ActiveShopAbonementsModelBase
import tanks.client.lobby.redux.shop.InitCategoryWithBonus
import tanks.client.lobby.redux.shop.ShopState

class ActiveShopAbonementsModel : ActiveShopAbonementsModelBase(), ObjectLoadListener {
	/**
	 * The unchecked cast types the gateway to ShopState, since a Kotlin class literal cannot carry
	 * a type argument.
	 */
	@Suppress("UNCHECKED_CAST")
	private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate(
		ReduxToModelGateway::class as KClass<ReduxToModelGateway<ShopState>>,
		null
	)

	override fun objectLoaded() {
		gateway.dispatch(InitCategoryWithBonus(initParam.categoriesWithBonus.map { it.id }))
	}
}
