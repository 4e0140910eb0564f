/*
 * When the object loads, sends the server-supplied reward source and reward list to the Redux
 * store as a ShowFromServer action. The cast means initParam must be a RewardsInfoCC; any other
 * type throws a ClassCastException at load time.
 */
package tanks.client.lobby.models.product

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.prototypes.rewardsinfo.RewardsInfoCC
import projects.tanks.multiplatform.panel.prototypes.rewardsinfo.RewardsInfoModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.RewardDialogActions

class RewardsInfoModel(
        val gateway: ReduxToModelGateway<TOState>
) : RewardsInfoModelBase(), ObjectLoadListener {


    override fun objectLoaded() {
        gateway.dispatch(
                RewardDialogActions     .ShowFromServer(
                        initParam.rewardSource,
                        (initParam as RewardsInfoCC).rewards
                        )
        )
    }
}
