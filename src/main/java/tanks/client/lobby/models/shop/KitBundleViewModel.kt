/*
 * On object load, dispatches InitKitBundle, which hands the whole initParam to the shop store as
 * the kit banner for the current object's id.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import kotlin.reflect.KClass
import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.KitBundleViewModelBase
import tanks.client.lobby.redux.shop.InitKitBundle
import tanks.client.lobby.redux.shop.ShopState

class KitBundleViewModel : KitBundleViewModelBase(), ObjectLoadListener {
	@Suppress("UNCHECKED_CAST")
	private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate(
		ReduxToModelGateway::class as KClass<ReduxToModelGateway<ShopState>>,
		null
	)

	/**
	 * initParam is passed as is, with no field picked out or converted, so every field it has goes
	 * to the store.
	 */
	override fun objectLoaded() {
		gateway.dispatch(
			InitKitBundle(
				itemId = Model.currentObject.id,
				kitBanner = initParam
			)
		)
	}
}
