/*
 * Once the owning object has loaded, this passes the probability data from the model's init
 * parameter to the redux store in one SetContainersProbabilities action.
 */
package tanks.client.lobby.models.payment

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.payment.ContainersProbabilitiesModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.lootboxes.ContainerActions

class ContainersProbabilitiesModel(val gateway: ReduxToModelGateway<TOState>) : ContainersProbabilitiesModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        gateway.dispatch(ContainerActions.SetContainersProbabilities(initParam))
    }
}
