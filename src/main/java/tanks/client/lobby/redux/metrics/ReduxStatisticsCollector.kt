/*
 * Works as a store middleware: it looks at every dispatched action, sends analytics events through
 * StatisticsSender for the action types it knows, and then hands the action on unchanged. When
 * user properties are set, the user ID is also passed to YandexMetrica and AppsFlyerAnalytics.
 * Event labels come from the action and from the store state read before forwarding. All
 * special-offer events use one key, built from the offer's banner type name followed by its item
 * ID. The first sighting of each offer is saved in account storage, so it is reported only once.
 */
package tanks.client.lobby.redux.metrics

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService

import com.minofen.redux.Store

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum

import tanks.client.analytics.appsflyer.AppsFlyerAnalytics
import tanks.client.analytics.yandex.YandexMetrica
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.banners.BannersActions
import tanks.client.lobby.redux.battle.controls.UseSupply
import tanks.client.lobby.redux.entrance.LoginByExternalNetworkActions
import tanks.client.lobby.redux.entrance.LoginByPasswordAction
import tanks.client.lobby.redux.garage.GarageItemMountedApply
import tanks.client.lobby.redux.garage.GarageUpgradeItemAction
import tanks.client.lobby.redux.lootboxes.ContainerActions
import tanks.client.lobby.redux.lootboxes.LootBox
import tanks.client.lobby.redux.mobilequest.MobileQuestChangeStep
import tanks.client.lobby.redux.mobilequest.MobileQuestSetWaitPrizeState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.DailyQuestAction
import tanks.client.lobby.redux.shop.Category
import tanks.client.lobby.redux.shop.MakePayment
import tanks.client.lobby.redux.shop.Shop
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.specialoffer.SpecialOffer
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction
import tanks.client.lobby.redux.user.UserActions

object ReduxStatisticsCollector {

    private val storage: StorageService by ServiceDelegate()

    /**
     * This field is set from outside and only read here, to label supply usage. If it is never
     * assigned, the label becomes "battle_null".
     */
    @JvmField
    var currentBattleId: Long? = null

    /**
     * The returned function reads store.state before it calls dispatchFunctionType. Every lookup
     * below therefore sees the state as it was before this action was passed on. The function
     * returns whatever the next dispatch returns.
     */
    fun middleware(store: Store<TOState>, dispatchFunctionType: (Any) -> Any): (Any) -> Any {
        return { action ->
            val specialOffer: SpecialOffer? = store.state.specialOffers.specialOffer

            // Because this is an if/else chain, at most one analytics branch runs for each action.
            if (action is UserActions.SetUserPropertiesAction) {
                YandexMetrica.setUserProfileID(action.user.id.toString())
                AppsFlyerAnalytics.setCustomerUserId(action.user.id.toString())
            } else if (action is DailyQuestAction.ShowDailyQuestCompleted) {
                StatisticsSender.sendEvent("quest", "daily", "complete")
            } else if (action is DailyQuestAction.TakePrize) {
                StatisticsSender.sendEvent("quest", "daily", "claim")
            } else if (action is MobileQuestChangeStep) {
                StatisticsSender.sendEvent("quest", "newbies", "complete")
            } else if (action is MobileQuestSetWaitPrizeState) {
                StatisticsSender.sendEvent("quest", "newbies", "claim")
            } else if (action is GarageItemMountedApply) {
                val itemCategory = action.item.category.name
                // For example, item 42 in a category named X sends the category "X", the action
                // "install" and the label "X_42".
                StatisticsSender.sendEvent(itemCategory, "install", "${itemCategory}_${action.item.id}")
            } else if (action is GarageUpgradeItemAction) {
                val itemCategory = action.item.category.name
                StatisticsSender.sendEvent(itemCategory, "levelup", "${itemCategory}_${action.item.id}")
            } else if (action is UseSupply) {
                StatisticsSender.sendEvent(ItemCategoryEnum.INVENTORY.name, "use_supply_${action.index}", "battle_${currentBattleId}")
            } else if (action is ContainerActions.OpenLootBoxApply) {
                val lootBox: LootBox? = store.state.lootBoxes.lootBoxes[action.id]
                // Only the LOOT_BOX container type counts as paid and carries the opened amount.
                // Every other container type is reported as "free".
                if (lootBox!!.type == ContainerTypeEnum.LOOT_BOX) {
                    StatisticsSender.sendEvent("chest", "open", "paid_${action.amount}")
                } else {
                    StatisticsSender.sendEvent("chest", "open", "free")
                }
            } else if (action is NavigationActions.GoTo) {
                // This compares exact runtime classes, so only a screen whose class is exactly
                // NavigationRoot.Shop sends "open". The close check below uses "is", which also
                // matches subclasses.
                if (action.screen::class == NavigationRoot.Shop::class) {
                    StatisticsSender.sendEvent("store", "open")
                }
                // The current screen has not yet changed to the target. So "close" fires only when
                // leaving the shop for a screen that is not a shop.
                if (store.state.screen.current is NavigationRoot.Shop && action.screen !is NavigationRoot.Shop) {
                    StatisticsSender.sendEvent("store", "close")
                    val shop: Shop = store.state.shop
                    // If no payment was processed, the visit is classed by how far it got: an
                    // initiated payment sends "item_was_selected", and otherwise
                    // "store_was_opened" is sent.
                    if (!shop.shopAnalytics.paymentWasProcessed) {
                        if (shop.shopAnalytics.paymentWasInitiated) {
                            StatisticsSender.sendEvent("item_was_selected")
                        } else {
                            StatisticsSender.sendEvent("store_was_opened")
                        }
                    }
                }
            } else if (action is MakePayment) {
                val itemsMap: Map<Long, ShopItem> = store.state.shop.shopItems.items
                // An item missing from the map falls back to category ID 0L. If that category is
                // also missing, the category name is empty and the "purchase_" label is used.
                val itemCategoryId = itemsMap[action.itemId]?.categoryId ?: 0L
                val category: Category? = store.state.shop.shopCategories.categories[itemCategoryId]
                val categoryName = category?.type?.name ?: ""
                // For example, buying item 15 from a PAINTS category sends "purchase", "PAINTS",
                // "paint_15". Any other category gives "purchase_15".
                val eventName = if (categoryName == ShopCategoryEnum.PAINTS.name) {
                    "paint_${action.itemId}"
                } else {
                    "purchase_${action.itemId}"
                }
                StatisticsSender.sendEvent(
                    "purchase",
                    categoryName,
                    eventName
                )
                // Buying the item of the current special offer also sends that offer's "buy"
                // event.
                if (specialOffer != null && action.itemId == specialOffer.itemId) sendSpecialOfferBuyEvent(specialOffer)
            } else if (action is UserActions.UpdateRank) {
                StatisticsSender.sendEvent("progress", "acheve", action.rank.toString())
            } else if (action is LoginByPasswordAction.Login) {
                StatisticsSender.sendEvent("login", "obraro")
            } else if (action is LoginByExternalNetworkActions.LoginOrRegisterWithGoogle) {
                StatisticsSender.sendEvent("login", "google")
            } else if (action is SpecialOfferAction.SetSpecialOffer) {
                sendSpecialOfferEvent(action.offer)
            } else if (action is BannersActions.ShowBanner) {
                // When no offer is set, the right side is null and the non-null banner type never
                // matches it.
                if (action.banner.type == specialOffer?.bannerType) sendShowBannerSpecialOfferEvent(specialOffer)
            } else if (action is SpecialOfferAction.SendEventStatisticsOpeningSpecialOffers) {
                if (action.bannerType == specialOffer?.bannerType) sendOpenBannerSpecialOfferEvent(specialOffer)
            }
            // The action is forwarded for every action, whether or not it matched a branch. This
            // runs after the analytics, so tracking never blocks the chain.
            dispatchFunctionType(action)
        }
    }

    // Reports the offer only once per account, remembering it in the account storage
    private fun sendSpecialOfferEvent(specialOffer: SpecialOffer) {
        // For example, banner type name "X" and item ID 7 give the key "X7". The three helpers
        // below build the same key.
        val key = specialOffer.bannerType.name + specialOffer.itemId
        if (!storage.accountsStorage.contains(key)) {
            StatisticsSender.sendEvent(key, "initiate")
            // The flag is written only after the event is sent. A later SetSpecialOffer for the
            // same banner type and item then finds the key and sends nothing.
            storage.accountsStorage.putBoolean(key, true)
        }
    }

    private fun sendShowBannerSpecialOfferEvent(specialOffer: SpecialOffer) {
        val key = specialOffer.bannerType.name + specialOffer.itemId
        // Unlike the "initiate" event, this one is sent every time a matching banner is shown.
        StatisticsSender.sendEvent(key, "show_banner")
    }

    private fun sendOpenBannerSpecialOfferEvent(specialOffer: SpecialOffer) {
        val key = specialOffer.bannerType.name + specialOffer.itemId
        StatisticsSender.sendEvent(key, "open_banner")
    }

    private fun sendSpecialOfferBuyEvent(specialOffer: SpecialOffer) {
        val key = specialOffer.bannerType.name + specialOffer.itemId
        // Sent on every matching purchase; there is no storage check here.
        StatisticsSender.sendEvent(key, "buy")
    }
}
