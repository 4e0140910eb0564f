/*
 * Thunk that saves the chosen rarity's name under RARITY_KEY, or an empty string when rarity is
 * null, so RestoreSelectRarity can read it back.
 */
package tanks.client.lobby.redux.garage

import projects.tanks.multiplatform.garage.models.item.rarity.Rarity

import tanks.client.lobby.redux.Thunk

data class SetItemRarity(
        val rarity: Rarity?
) : Thunk<Unit>({
    storageService.storage.putString(RARITY_KEY, rarity?.name ?: "")
})
