/*
 * Mirrors the premium account's remaining time into the user part of the Redux store. On load it
 * sends the lifetime from the init parameters, and each later update sends the new value. Both go
 * through the same SetPremiumRemainingSeconds action.
 */
package tanks.client.lobby.models.lobby

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.tanksservices.model.notifier.premium.PremiumNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.premium.PremiumNotifierModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UserActions

class PremiumNotifierModel : PremiumNotifierModelBase(), ObjectLoadListener {

  /**
   * Looked up through the service delegate by class rather than passed into the constructor.
   */
  private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate<ReduxToModelGateway<TOState>>(ReduxToModelGateway::class, null)

  override fun objectLoaded() {
    gateway.dispatch(UserActions.SetPremiumRemainingSeconds(initParam.lifeTimeInSeconds))
  }

  override fun updateTimeLeft(leftTimeInSeconds: Int) {
    gateway.dispatch(UserActions.SetPremiumRemainingSeconds(leftTimeInSeconds))
  }

  /**
   * Per-user premium data is accepted and ignored.
   */
  override fun sendData(users: List<PremiumNotifierData>) {}

}
