/*
 * Action holding an Int amount; the class itself does no checking or conversion.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class SetInventoryBuyAmount(val amount: Int) : Action
