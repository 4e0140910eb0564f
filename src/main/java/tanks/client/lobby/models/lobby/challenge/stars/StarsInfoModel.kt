/*
 * Keeps the stars count in the Redux store in step with this model. The count from the initial
 * parameters is dispatched once on load. Each later setStars call dispatches its new count through
 * the same UpdateStars action, so the latest call wins.
 */
package tanks.client.lobby.models.lobby.challenge.stars

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.challenge.stars.StarsInfoCC
import projects.tanks.multiplatform.panel.model.challenge.stars.StarsInfoModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.ChallengesActions

class StarsInfoModel(
    val gateway: ReduxToModelGateway<TOState>
) : StarsInfoModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        gateway.dispatch(ChallengesActions.UpdateStars(initParam.stars))
    }

    override fun setStars(stars: StarsInfoCC) {
        gateway.dispatch(ChallengesActions.UpdateStars(stars.stars))
    }
}
