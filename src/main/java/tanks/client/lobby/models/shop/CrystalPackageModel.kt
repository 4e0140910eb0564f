/*
 * On object load, registers this object as a crystal shop item in the store. Two dispatches go out
 * under the same Model.currentObject id: one carries a CrystalKitPackage built from
 * initParam.crystals, and the other sets the view type to CRYSTAL.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.locale.TimeUnitService
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.crystalpackage.CrystalPackageModelBase
import tanks.client.lobby.redux.shop.CrystalKitPackage
import tanks.client.lobby.redux.shop.InitCrystalKitPackage
import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.ItemViewType

class CrystalPackageModel : CrystalPackageModelBase(), ObjectLoadListener {

    /**
     * This gateway is left untyped, unlike the ShopState-typed ones in the other shop models, so
     * no unchecked cast is needed here.
     */
    private val gateway by ServiceDelegate(ReduxToModelGateway::class, null)
    private val timeUnitService by ServiceDelegate(TimeUnitService::class, null)

    override fun objectLoaded() {
        gateway.dispatch(InitCrystalKitPackage(
            itemId = Model.currentObject.id,
            crystalKitPackage = with(initParam) {
                // Inside with(initParam), crystals resolves to initParam.crystals.
                CrystalKitPackage(crystals)
            }
        ))
        gateway.dispatch(InitItemViewType(
            itemId = Model.currentObject.id,
            itemViewType = ItemViewType.CRYSTAL
        ))
    }
}
