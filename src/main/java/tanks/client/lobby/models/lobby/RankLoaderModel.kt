/*
 * Publishes rank names to the Redux store once the object loads, taking each rank's name from the
 * init parameters in the order given.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.tanksservices.model.rankloader.RankLoaderCC
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankLoaderModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UserActions

class RankLoaderModel(
    private val gateway: ReduxToModelGateway<TOState>
) : RankLoaderModelBase(), ObjectLoadListener {

  override fun objectLoaded() {
    gateway.dispatch(
        UserActions.SetRankNames(
            initParam.ranks.map { it.name }
        )
    )
  }

}
