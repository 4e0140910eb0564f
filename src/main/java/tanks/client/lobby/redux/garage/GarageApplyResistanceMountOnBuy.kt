/*
 * Action holding a resistance item, a slot index and the currency used to buy it.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

data class GarageApplyResistanceMountOnBuy(val resistance: GarageItem, val index: Int, val currency: GameCurrencyEnum) : Action
