/*
 * Battle pass tier helpers. A tier's display name is numbered from the ordinary battle pass tiers
 * held in the Redux store, then filled into a localized template. A battle pass banner is added by
 * dispatching AddBanner. Both the localization service and the model gateway are resolved through
 * ServiceDelegate.
 */
package tanks.client.lobby.redux.quests

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType
import tanks.client.html5.lobby.redux.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.banners.Banner
import tanks.client.lobby.redux.banners.BannersActions

data class SetTiers(val tiers: List<Tier>) : Thunk<Unit>({  })

val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

fun Tier.name(): String {
    // The number is the 1-based position of the first ordinary tier whose stars reach this tier's
    // stars. For example, tiers with 10, 20 and 30 stars and this tier at 20 give 2. If no tier
    // matches, -1 + 1 gives 0.
    val id = gateway.store.state.challenges.getTiers(BattlePassFlavorEnum.ORDINARY).indexOfFirst { it.stars >= stars } + 1
    return localeService.getText(R.string.tier_name).format(id)
}

fun addBannerBattlePass(store: Store<TOState>) {
    store.dispatch(BannersActions.AddBanner(Banner(
        AndroidBannerType.BATTLE_PASS,
        2,
        20
    ))
    )
}
