/*
 * Forwards lobby settings into the Redux store. Once the object loads, the registration and shop
 * message flags and the home screen message from the init parameters become one Init action. A
 * later block notice becomes a system message that carries the given reason text.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.entrance.model.entrance.notificationsByCountry.NotificationsByCountryModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.notification.NotificationByCountryActions
import tanks.client.lobby.redux.system.SystemActions

class NotificationsByCountryModel(
    val gateway: ReduxToModelGateway<TOState>
) : NotificationsByCountryModelBase(), ObjectLoadListener {

  override fun objectLoaded() {
    gateway.dispatch(
        NotificationByCountryActions.Init(
            initParam.disableRegistrationMessage,
            initParam.disableShopMessage,
            initParam.homeScreenMessage
        )
    )
  }

  override fun youAreBlocked(reasonForUser: String) {
    gateway.dispatch(SystemActions.ShowSystemMessage(reasonForUser, true))
  }

}
