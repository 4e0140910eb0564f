/*
 * Marker type that groups the shop's actions under the redux Action type.
 */
package tanks.client.lobby.redux.shop

import com.minofen.redux.Action

interface ShopAction : Action
