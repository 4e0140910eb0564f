/*
 * Links the shards rewarded-video placement to the Redux store. On load it configures the rewards
 * and the minimum reward period, sets the next availability time and subscribes to Showed actions
 * so the server is told about them. Later availability updates from the server overwrite that
 * time.
 */
package tanks.client.lobby.models.container

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.videoads.shards.ContainerVideoAdsRewardCC
import projects.tanks.multiplatform.panel.model.videoads.shards.ContainerVideoAdsRewardModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.advertisement.RewardedVideoPlacement
import tanks.client.lobby.redux.advertisement.VideoAdvertisementActions

class ContainerVideoAdsRewardModel(val gateway: ReduxToModelGateway<TOState>) : ContainerVideoAdsRewardModelBase(), ObjectLoadListener {
    val placement = RewardedVideoPlacement.SHARDS

    override fun objectLoaded() {
        // The cast to ContainerVideoAdsRewardCC is needed to read rewards, and it throws if
        // initParam has another type.
        gateway.dispatch(VideoAdvertisementActions.Configure(placement, (initParam as ContainerVideoAdsRewardCC).rewards, initParam.minRewardAvailablePeriodSecond))
        val availableThrough = initParam.availableThrough
        gateway.dispatch(VideoAdvertisementActions.SetNextAvailableThrough(placement, availableThrough))
        gateway.subscribe(this) {
            add(VideoAdvertisementActions.Showed::class) {
                // Showed actions for other placements also reach this subscriber, so the filter
                // makes server.showed fire only for shards.
                if (it.placement == placement) {
                    server.showed()
                }
            }
        }
    }

    /**
     * A null time is passed to the store unchanged.
     */
    override fun availableThrough(throughMillis: Long?) {
        gateway.dispatch(VideoAdvertisementActions.SetNextAvailableThrough(placement, throughMillis))
    }
}
