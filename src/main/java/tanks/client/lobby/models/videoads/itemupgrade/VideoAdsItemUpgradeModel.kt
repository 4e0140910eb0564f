/*
 * Connects garage video-ad item upgrades to the server. On load it subscribes to GarageShowedAds,
 * looks up each action's item id in the current space and reports that object as shown. It then
 * gives the store the cooldown and reduce-update timing from the init parameters. The server
 * reports the ad limit through maxAdsShowed, which stores the cooldown, and unload drops the
 * subscription.
 */
package tanks.client.lobby.models.videoads.itemupgrade

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.garage.models.item.videoads.VideoAdsItemUpgradeModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageShowedAds
import tanks.client.lobby.redux.garage.InitReduceTime
import tanks.client.lobby.redux.garage.SetCooldownTime

class VideoAdsItemUpgradeModel(
        val gateway: ReduxToModelGateway<TOState>
) : VideoAdsItemUpgradeModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun maxAdsShowed(cooldownTimeInSec: Int) {
        gateway.dispatch(SetCooldownTime(cooldownTimeInSec))
    }

    override fun objectLoaded() {
        gateway.subscribe(this) {
            it.add(GarageShowedAds::class) { action ->
                val item = Model.currentObject.space.getObject(action.item.id)!!
                // The !! throws if the current space holds no object with that id.
                server.showed(
                        item
                )
            }
        }
        gateway.dispatch(InitReduceTime(initParam.cooldownTimeInSec, initParam.timeToReduceUpdateInMin))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
