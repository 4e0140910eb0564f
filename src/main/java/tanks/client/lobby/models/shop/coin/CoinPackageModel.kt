/*
 * Registers a loaded coin package in Redux. It records the package amount as a CashPackage, then
 * tags the same object id with the COIN view type.
 */
package tanks.client.lobby.models.shop.coin

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.coin.coinpackage.CoinPackageModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.CashPackage
import tanks.client.lobby.redux.shop.InitCoinPackage
import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.ItemViewType

/**
 * Unlike the shop models above that use ServiceDelegate, this one receives its gateway through the
 * constructor, so whoever creates the model must supply it.
 */
class CoinPackageModel(val gateway: ReduxToModelGateway<TOState>) : CoinPackageModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        with(gateway) {
            dispatch(
                InitCoinPackage(
                    currentObject.id,
                    CashPackage(initParam.amount)
                )
            )
            dispatch(
                InitItemViewType(
                    currentObject.id,
                    ItemViewType.COIN
                )
            )
        }
    }
}
