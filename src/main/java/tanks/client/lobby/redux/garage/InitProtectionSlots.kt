/*
 * Action carrying the protection slot prices and the count of unlocked slots, which, being a var,
 * can be reassigned.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action
import projects.tanks.multiplatform.garage.models.protectionslots.ProtectionSlot

data class InitProtectionSlots(val prices: List<ProtectionSlot>, var unlockedSlots: Int) : Action
