/*
 * Thunk that stores the quest configuration, then shows the beginner-quest banner until the quest
 * ends. It reads endTime after dispatching the data, so endTime comes from user data set earlier;
 * with the default 0, no banner is added.
 */
package tanks.client.lobby.redux.mobilequest

import alternativa.handler.HandlerTask

import kotlin.Unit

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.banners.Banner
import tanks.client.lobby.redux.banners.BannersActions

data class MobileQuestInit(
    val countSteps: Int,
    val rewards: Map<Int, Reward>,
    val skipStepShopItemId: Long
) : Thunk<Unit>({ store ->
    store.dispatch(MobileQuestSetData(countSteps, rewards, skipStepShopItemId))
    val endTime = store.state.mobileQuest.endTime
    if (endTime > System.currentTimeMillis()) {
        val banner = Banner(
            type = AndroidBannerType.BEGINNER_QUEST,
            priority = 4,
            cooldownTimeInHours = 12
        )
        store.dispatch(BannersActions.AddBanner(banner))
        // The same banner instance is removed when the ui handler reaches endTime.
        uiHandler.postAtTime(HandlerTask {
            store.dispatch(BannersActions.RemoveBanner(banner))
        }, endTime)
    }
})
