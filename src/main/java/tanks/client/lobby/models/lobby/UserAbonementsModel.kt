/*
 * Forwards abonement data into the Redux store through the injected gateway. On object load it
 * sends the full list from the init parameter, and each later single update is sent with the same
 * action as a one-element list.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.abonements.ShopAbonementData
import projects.tanks.multiplatform.panel.model.abonements.UserAbonementsCC
import projects.tanks.multiplatform.panel.model.abonements.UserAbonementsModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UserActions

class UserAbonementsModel(val gateway: ReduxToModelGateway<TOState>) :
    UserAbonementsModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        // The cast throws if initParam is not a UserAbonementsCC.
        gateway.dispatch(UserActions.UpdateAbonements((initParam as UserAbonementsCC).abonementDataList))
    }

    override fun updateAbonement(abonement: ShopAbonementData) {
        gateway.dispatch(UserActions.UpdateAbonements(listOf(abonement)))
    }
}
