/*
 * Keeps candidate banners in redux state and picks one to display. ShowNextBanner filters them
 * with canShowBanner and dispatches ShowBanner for the lowest priority, and the reducer stores
 * that banner as bannerForDisplay. Display times are kept in account storage under each type's
 * name and are written only by BannerWasShown.
 */
package tanks.client.lobby.redux.banners

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService
import com.minofen.redux.Action
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType
import tanks.client.lobby.redux.Thunk
import java.util.concurrent.TimeUnit

object BannersActions {
    data class AddBanner(val banner: Banner) : Action
    data class RemoveBanner(val banner: Banner) : Action
    data class ShowBanner(val banner: Banner) : Action
    object HideBanner : Action
    /**
     * If priorities tie, the earliest banner in the list wins, and if no banner passes the checks,
     * nothing is dispatched.
     */
    class ShowNextBanner : Thunk<Unit>({ storage ->
        val nextBanner = storage.state.bannerOnMainScreenState.banners.asSequence()
            .filter(BannersActions::canShowBanner)
            .minByOrNull(Banner::priority)
        if(nextBanner != null) {
            storage.dispatch(ShowBanner(nextBanner))
        }
    })
    /**
     * This stored time feeds both the per-type cooldown and the gap between any two displays.
     */
    data class BannerWasShown(val bannerType: AndroidBannerType) : Thunk<Unit>({
        localStorage.accountsStorage.putLong(bannerType.name, System.currentTimeMillis())
    })

    private val localStorage: StorageService by ServiceDelegate()
    const val TIME_BETWEEN_BANNER_DISPLAYS_IN_MIN = 10

    /**
     * RemoveBanner drops only the first equal banner and leaves bannerForDisplay unchanged.
     */
    fun reduce(action: Any, state: BannerOnMainScreenState): BannerOnMainScreenState {
        return when(action) {
            is AddBanner -> state.copy(banners = state.banners + action.banner)
            is RemoveBanner -> state.copy(banners = state.banners - action.banner)
            is ShowBanner -> state.copy(bannerForDisplay = action.banner)
            is HideBanner -> state.copy(bannerForDisplay = null)
            else -> state
        }
    }

    /**
     * A banner is allowed only when it is off cooldown and at least ten minutes have passed since
     * the latest display of any type.
     */
    internal fun canShowBanner(banner: Banner) : Boolean {
        return !(isCooldown(banner) || canShowBannerInTime())
    }

    private fun isCooldown(banner: Banner) : Boolean {
        val lastTimeOfShowing = (timesShowingBanners[banner.type] ?: 0L)
        // A type never shown reads as 0, so it is off cooldown. For example, a 24h cooldown shown
        // 23h ago gives 23 < 24, so it is still cooling.
        return System.currentTimeMillis() - lastTimeOfShowing < TimeUnit.HOURS.toMillis(banner.cooldownTimeInHours.toLong())
    }

    /**
     * Storage is read afresh on each access, for every banner type.
     */
    private val timesShowingBanners: Map<AndroidBannerType, Long> get(){
        return localStorage.accountsStorage.let { storage ->
            AndroidBannerType.values().associateWith { storage.getLong(it.name, 0) }
        }
    }

    // True while fewer than TIME_BETWEEN_BANNER_DISPLAYS_IN_MIN minutes have passed since any banner was shown
    private fun canShowBannerInTime() : Boolean {
        val lastTimeOfShowing = (timesShowingBanners.values.maxOrNull()) ?: 0L
        // toMinutes truncates, so 9 minutes 59 seconds still counts as under ten.
        return TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - lastTimeOfShowing) < TIME_BETWEEN_BANNER_DISPLAYS_IN_MIN
    }
}
