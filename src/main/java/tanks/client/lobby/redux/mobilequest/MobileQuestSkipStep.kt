/*
 * Thunk that starts the shop purchase flow for the skip-step item id read from the current quest
 * state.
 */
package tanks.client.lobby.redux.mobilequest

import kotlin.Unit

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.shop.InitiatePurchaseFlow

object MobileQuestSkipStep :
    Thunk<Unit>({ store ->
        store.dispatch(
            InitiatePurchaseFlow(store.state.mobileQuest.skipStepShopItemId)
        )
    })
