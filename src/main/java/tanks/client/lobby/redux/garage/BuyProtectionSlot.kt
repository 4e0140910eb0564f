/*
 * Redux action carrying the slot number to unlock for a protection slot.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

internal data class BuyProtectionSlot(val slotToUnlock: Int) : Action
