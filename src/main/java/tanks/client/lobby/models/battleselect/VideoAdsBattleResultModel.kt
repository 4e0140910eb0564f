/*
 * Links the battle-result video-ad model with the Redux store in both directions. Server reward
 * notices become store actions, and a store action reporting that the ad was shown is sent back to
 * the server. Unlike the sibling models, this one gets its gateway through the constructor.
 */
package tanks.client.lobby.models.battleselect

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.videoads.videoadsbattleresult.VideoAdsBattleResultModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.statistics.BattleResultActions

class VideoAdsBattleResultModel(val gateway: ReduxToModelGateway<TOState>) : VideoAdsBattleResultModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        // The subscription is keyed on this instance and lasts from load until objectUnloaded
        // removes it, so each shown-ad action in that span calls server.showed().
        gateway.subscribe(this) {
            add(BattleResultActions.VideoAdvertisementShowed::class) {
                server.showed()
            }
        }
    }

    override fun notAvailableRewards() {
        gateway.dispatch(BattleResultActions.ResetRewards)
    }

    override fun availableSimpleRewards(reward: Int) {
        gateway.dispatch(BattleResultActions.SetAvailableSimpleRewards(reward))
    }

    override fun availableIncreasedRewards(reward: Int) {
        gateway.dispatch(BattleResultActions.SetAvailableIncreasedRewards(reward))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
