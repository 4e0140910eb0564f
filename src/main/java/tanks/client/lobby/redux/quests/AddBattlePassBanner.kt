/*
 * Adds the ordinary battle pass banner only when the player lacks that pass, billing is available
 * and a shop item exists for the package value.
 */
package tanks.client.lobby.redux.quests

import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.shop.InitPriceForShopItems

object AddBattlePassBanner : Thunk<Unit>({ store ->
    val ordinaryPackagePrice = store.state.challenges.battlePassPackages[BattlePassFlavorEnum.ORDINARY] ?: 0L
    val battlePassOrdinaryPackagePrice = store.state.shop.shopItems.items[ordinaryPackagePrice]
    val hasBattlePass = store.state.challenges.hasBattlePass(BattlePassFlavorEnum.ORDINARY)
    val isBillingAvailable = store.state.shop.isBillingAvailable
    if (ordinaryPackagePrice > 0L && !hasBattlePass && isBillingAvailable && battlePassOrdinaryPackagePrice != null) {
        if (battlePassOrdinaryPackagePrice.isSellingForCoin) {
            addBannerBattlePass(store)
        } else {
            // Non-coin items first get InitPriceForShopItems dispatched, and the banner is added
            // from its callback.
            store.dispatch(
                InitPriceForShopItems(listOf(ordinaryPackagePrice)) {
                    addBannerBattlePass(store)
                }
            )
        }
    }
})
