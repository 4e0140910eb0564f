/*
 * Action pairing an item id with an upgrade level; data class, so equality compares both.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class SetItemUpgradeLevel(
        val itemId: Long,
        val level: Int
) : Action
