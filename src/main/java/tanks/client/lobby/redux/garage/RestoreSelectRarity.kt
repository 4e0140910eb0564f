/*
 * Thunk that reads a stored rarity name and re-selects it through SetItemRarity, but only while
 * the garage's paint items still contain a match.
 */
package tanks.client.lobby.redux.garage

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.rarity.Rarity

import tanks.client.lobby.redux.Thunk

class RestoreSelectRarity : Thunk<Unit>(Thunk@{ store ->
    val rarityName = storageService.storage.getString(RARITY_KEY)
    /**
     * A blank value means no rarity was kept, since SetItemRarity stores an empty string for null.
     */
    if (rarityName.isBlank()) return@Thunk

    val rarity = Rarity.valueOf(rarityName)
    // Only restore the stored rarity if some paint still matches it
    val isValidRarity = store.state.garage.items.getGarageItemsForUnmodifiable(ItemViewCategoryEnum.PAINT)
            .any { it.rarity == rarity || rarity == Rarity.FAVORITE && it.favorite }

    if (isValidRarity) {
        store.dispatch(SetItemRarity(rarity))
    }
})
